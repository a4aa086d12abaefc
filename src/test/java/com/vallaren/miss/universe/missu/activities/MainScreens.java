package com.vallaren.miss.universe.missu.activities;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.AppStart;
import com.vallaren.miss.universe.missu.AppTestSupport;
import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.login.activities.GuestLoginActivity;
import com.vallaren.miss.universe.missu.login.activities.LoginActivity;
import com.vallaren.miss.universe.missu.managers.AccountManager;

import java.util.UUID;

/** Drives the main screen as a user does: the start as a guest or a user, the drawer's rows, the sign-up screen. */
public final class MainScreens {
    private MainScreens() {
    }

    /** A new user (signed in first) started the app and sees the main screen. */
    public static AppStart startAsUser() throws Exception {
        AppTestSupport.signInNewUser();
        return startAt(MainActivity.class);
    }

    /** A first run: the user agrees to the terms and goes on as a guest to the main screen. */
    public static AppStart startAsGuest() throws Exception {
        AccountManager.getInstance().logout();
        AppStart app = new AppStart();
        app.launch();
        continueAsGuest(app);
        return app;
    }

    /** On the sign-in screen, the user agrees to the terms and goes on as a guest to the main screen. */
    public static void continueAsGuest(AppStart app) throws Exception {
        app.runUntil(() -> app.top() instanceof LoginActivity && app.top().findViewById(R.id.Guestlogin) != null);
        ((CompoundButton) app.top().findViewById(R.id.terms_of_use_checkbox)).setChecked(true);
        app.top().findViewById(R.id.Guestlogin).performClick();
        app.runUntil(() -> app.top() instanceof GuestLoginActivity);
        app.top().findViewById(R.id.continue_as_guest_button).performClick();
        app.runUntil(() -> app.top() instanceof MainActivity);
    }

    /** Launches the app and runs it until the given screen is on top. */
    public static AppStart startAt(Class<?> screen) throws Exception {
        AppStart app = new AppStart();
        app.launch();
        app.runUntil(() -> screen.isInstance(app.top()));
        return app;
    }

    /** Opens the drawer. */
    public static void openDrawer(AppStart app) throws Exception {
        ((DrawerLayout) app.top().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        app.runUntil(() -> true);
    }

    /** Opens the drawer and taps the row with the label. */
    public static void tapRow(AppStart app, String label) throws Exception {
        openDrawer(app);
        RecyclerView menu = app.top().findViewById(R.id.menuItemsRecyclerView);
        menu.scrollToPosition(0);
        app.runUntil(() -> {
            menu.scrollBy(0, 40);
            return find(menu, label) != null;
        });
        View row = find(menu, label);
        while (row.getParent() != menu) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** On the sign-in screen, signs up with a new e-mail address. */
    public static void signUpWithEmail(AppStart app) throws Exception {
        app.runUntil(() -> app.top() instanceof LoginActivity && app.top().findViewById(R.id.loginWithEmail) != null);
        ((CompoundButton) app.top().findViewById(R.id.terms_of_use_checkbox)).setChecked(true);
        app.top().findViewById(R.id.loginWithEmail).performClick();
        app.runUntil(() -> app.top().findViewById(R.id.email) != null && app.top().findViewById(R.id.email).isShown());
        ((TextView) app.top().findViewById(R.id.email)).setText("fan-" + UUID.randomUUID() + "@pageant.example");
        ((TextView) app.top().findViewById(R.id.password)).setText("secret1");
        app.top().findViewById(R.id.login_button).performClick();
    }

    /** The web view of the screen on top. */
    public static WebView webView(AppStart app) {
        return app.top().findViewById(R.id.web_view);
    }

    /** Taps the view, or its nearest clickable parent. */
    public static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static void clickText(AppStart app, String text) {
        click(find(app.top().getWindow().getDecorView(), text));
    }

    /** The first shown text view under view with this text. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
