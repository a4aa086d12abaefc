/*
 * Runs the welcome, sign-up, sign-in, guest and sign-out flows from the app's launch under
 * Robolectric, with one AppStart per test and small helpers that find views on the top activity.
 * Before each test AccountManager.logout() clears any user, and the server is started once per
 * class. The helpers chain: openEmailScreen calls agreeToTheTerms, which calls startAtWelcome, so
 * every e-mail flow begins on the welcome screen with the terms box clicked. A few tests call
 * GuestLoginManager and ResponseCallbackWrapper directly, and reach RequestManager's API through
 * reflection, to check how server refusals become messages.
 */
package com.vallaren.miss.universe.missu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.AppStart;
import com.vallaren.miss.universe.missu.AppTestSupport;
import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.GalleryActivity;
import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.activities.MainScreens;
import com.vallaren.miss.universe.missu.activities.NewsWebViewActivity;
import com.vallaren.miss.universe.missu.activities.WebViewActivity;
import com.vallaren.miss.universe.missu.fragments.VoteFragment;
import com.vallaren.miss.universe.missu.home.HomeJobsTest;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.likes.managers.LikesManager;
import com.vallaren.miss.universe.missu.login.activities.LoginActivity;
import com.vallaren.miss.universe.missu.login.activities.LoginWithEmailActivity;
import com.vallaren.miss.universe.missu.login.managers.GuestLoginManager;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.login.network.requests.ForgotPasswordRequest;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.PersistenceManager;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.network.ResponseCallbackWrapper;
import com.vallaren.miss.universe.missu.network.response.ServerResponse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import standin.StandInServer;

/** The sign-in and account jobs, run from the app's start as a new user runs them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private final AppStart mApp = new AppStart();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void newUser() {
        // Each test starts as a new user, whatever the previous test left signed in.
        AccountManager.getInstance().logout();
    }

    private static String text(int resId) {
        // Tests compare against the app's own string resources, so a reworded text changes both
        // sides at once.
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** Starts the app, unless it runs already, and waits for the welcome screen. */
    private void startAtWelcome() throws Exception {
        // Skipping the launch when a screen is on top lets flows reuse the helper mid-way: after
        // the sign-in row or dialog of a running app, it only waits for the welcome screen to come
        // up.
        if (mApp.top() == null) {
            mApp.launch();
        }
        // Both the activity and the e-mail button's text are required, so a welcome screen still
        // building its views does not count.
        mApp.runUntil(() -> mApp.top() instanceof LoginActivity && mApp.screenTexts().contains(text(R.string.login_with_email)));
    }

    private void click(int viewId) {
        // The view is found on whatever activity is on top now; an id missing from that screen
        // gives a NullPointerException.
        mApp.top().findViewById(viewId).performClick();
    }

    private void waitFor(String text) throws Exception {
        mApp.runUntil(() -> mApp.screenTexts().contains(text));
    }

    private void agreeToTheTerms() throws Exception {
        startAtWelcome();
        click(R.id.terms_of_use_checkbox);
    }

    private void type(int fieldId, String text) {
        ((TextView) mApp.top().findViewById(fieldId)).setText(text);
    }

    /** Opens the e-mail screen on the given tab (0 sign up, 1 log in) and types the e-mail and the password. */
    private void openEmailScreen(int tab, String email, String password) throws Exception {
        agreeToTheTerms();
        click(R.id.loginWithEmail);
        mApp.runUntil(() -> mApp.top() instanceof LoginWithEmailActivity);
        ((TabLayout) mApp.top().findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Tab 0 expects the sign-up text and any other value the log-in text. Waiting until the
        // button shows it ensures the fields are typed in the selected tab's mode.
        String button = text(tab == 0 ? R.string.register_with_email_sign_up_text : R.string.login_with_email_login_text);
        mApp.runUntil(() -> ((TextView) mApp.top().findViewById(R.id.login_button)).getText().toString().equals(button));
        // setText fills the fields directly, without key events.
        type(R.id.email, email);
        type(R.id.password, password);
    }

    private void continueAsGuest() throws Exception {
        startAtWelcome();
        MainScreens.continueAsGuest(mApp);
    }

    private void confirmDialog() {
        // Acts on the most recently shown dialog, so it must be called right after the dialog
        // appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
    }

    /** Taps the link of the text view whose words are the given ones. */
    private void tapLink(int textViewId, String words) {
        TextView view = mApp.top().findViewById(textViewId);
        Spanned text = (Spanned) view.getText();
        // The first occurrence of the words fixes the range, and the first ClickableSpan over it
        // is tapped; the words must appear in the text.
        int start = text.toString().indexOf(words);
        text.getSpans(start, start + words.length(), ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void welcomeAsksForTheTermsAndOpensThem() throws Exception {
        startAtWelcome();
        for (int button : new int[]{R.id.loginWithFacebook, R.id.loginWithTwitter, R.id.loginWithEmail, R.id.Guestlogin}) {
            // The terms box is never ticked here, so each of the four buttons must only show the
            // privacy snackbar.
            click(button);
            waitFor(text(R.string.privacy_policy_snackbar));
        }
        // no sign-in has started: no screen opened, no tap blocked
        assertNull(shadowOf(mApp.top()).peekNextStartedActivityForResult());
        assertEquals(View.GONE, mApp.top().findViewById(R.id.no_click_available_on_loading_frame_layout).getVisibility());
        TextView terms = mApp.top().findViewById(R.id.terms_of_use);
        // The terms text keeps the orange colour resource.
        assertEquals(ContextCompat.getColor(terms.getContext(), R.color.text_orange_dca342), terms.getCurrentTextColor());

        // Each pair holds the link's visible words and the page name on the server; the expected
        // URL is the server's url() + "pages/" + name + ".html".
        String[][] links = {{"Terms of Use", "mobile_terms"}, {"Privacy Policy", "mobile_privacy"}, {"Cookie Policy", "mobile_cookies"}};
        for (String[] link : links) {
            tapLink(R.id.terms_of_use, link[0]);
            mApp.runUntil(() -> mApp.top() instanceof WebViewActivity);
            waitFor(link[0]);
            String url = shadowOf((WebView) mApp.top().findViewById(R.id.web_view)).getLastLoadedUrl();
            assertEquals(StandInServer.start().url() + "pages/" + link[1] + ".html", url);
            // The page is fetched again outside the app to check that its heading is the link's
            // words.
            try (InputStream page = new URL(url).openStream()) {
                assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + link[0] + "</h1>"));
            }
            // The web screen is closed and the welcome screen awaited before the next link is
            // tapped.
            mApp.top().finish();
            mApp.runUntil(() -> mApp.top() instanceof LoginActivity);
        }
    }

    @Test
    public void guestSkipsSigningIn() throws Exception {
        continueAsGuest();

        IUserModel guest = PersistenceManager.getInstance().getUserModel();
        assertTrue(AccountManager.getInstance().isGuestUser());
        assertFalse(guest.isLoggedIn());
        // The guest id is passed as the message, so a failing test shows the id it got.
        assertTrue(guest.getUserId(), guest.getUserId().startsWith("guest"));
        assertEquals(guest.getUserId(), AccountManager.getInstance().getUserModel().getUserId());
    }

    @Test
    public void aRefusalKeepsTheServersMessage() throws Exception {
        List<String> heard = new ArrayList<>();
        // An empty device id must draw exactly one callback, carrying the server's own message.
        new GuestLoginManager().loginAsGuest("", new GuestLoginManager.onLoginStatusChangedListener() {
            @Override
            public void onGuestLoginSucceeded(IUserModel userModel) {
                heard.add("signed in");
            }

            @Override
            public void onLoginFailed(String errorMessage) {
                heard.add(errorMessage);
            }

            @Override
            public void onServerIsDown() {
                heard.add("server down");
            }
        });
        // await ends at the first callback; the list equality then shows that no other callback
        // came before it.
        AppTestSupport.await(() -> !heard.isEmpty());
        assertEquals(List.of("Missing device id."), heard);

        // a refusal whose error has its message and no details
        heard.clear();
        // A real Call from the private API object, only passed to onResponse and never run; the
        // test breaks if the field or method name changes.
        Call<ServerResponse<String>> call = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(RequestManager.getInstance(), "mMissUServerAPI"),
                "forgotPassword", ReflectionHelpers.ClassParameter.from(ForgotPasswordRequest.class, new ForgotPasswordRequest("demo@pageant.example")));
        new ResponseCallbackWrapper<String>() {
            @Override
            protected void internalOnResponse(String result) {
                heard.add(result);
            }

            @Override
            protected void internalOnError(String message) {
                heard.add(message);
            }

            @Override
            protected void internalOnError(String message, int status) {
                heard.add(status + " " + message);
            }
        }.onResponse(call, Response.error(400, ResponseBody.create(MediaType.parse("application/json"),
                "{\"status\": 400, \"error\": {\"message\": \"Bad request\"}}")));
        // Both error overloads must fire, the message-only one first, then the one with the status
        // prefixed.
        assertEquals(List.of("Bad request", "400 Bad request"), heard);
    }

    @Test
    public void emailUserSignsIn() throws Exception {
        // The account is made and the contestant liked on the server, then the user is logged out,
        // so the like can only return through the sign-in below.
        String email = AppTestSupport.signInNewUser().getUserEmail();
        likeAContestant(AccountManager.getInstance().getUserModel().getSessionToken());
        AccountManager.getInstance().logout();

        // Tab 1 is log in; the password must be the one the new account was made with.
        openEmailScreen(1, email, "secret1");
        click(R.id.login_button);
        mApp.runUntil(() -> mApp.top() instanceof MainActivity);
        assertEquals(email, PersistenceManager.getInstance().getUserModel().getUserEmail());
        assertTrue(AccountManager.getInstance().isUserLoggedIn());
        // The JWT is stored after the screen changes, so it is awaited instead of asserted.
        mApp.runUntil(() -> PersistenceManager.getInstance().getJwtToken() != null);
        // The server-side like of c1 reaches LikesManager after sign-in, which shows the user's
        // likes are fetched on signing in.
        mApp.runUntil(() -> LikesManager.getInstance().isItemLiked(MediaItemType.CONTESTANTS, "c1"));
    }

    @Test
    public void emailRulesAndRefusals() throws Exception {
        openEmailScreen(0, "fan@pageant.example", "");
        // On the sign-up tab the button stays off with an empty password, and again with an empty
        // e-mail.
        assertFalse(mApp.top().findViewById(R.id.login_button).isEnabled());
        type(R.id.email, "");
        type(R.id.password, "abc");
        assertFalse(mApp.top().findViewById(R.id.login_button).isEnabled());

        type(R.id.email, "not-an-address");
        click(R.id.login_button);
        // A bad address and a 3-letter password each show their own message; the password message
        // is formatted with 6.
        waitFor(text(R.string.email_invalid_message));
        waitFor(mApp.top().getString(R.string.password_invalid_message, 6));

        type(R.id.email, "demo@pageant.example");
        type(R.id.password, "secret1");
        click(R.id.login_button);
        // The server's refusal of a registered address is shown and then goes away by itself.
        waitFor("This e-mail address is already registered.");
        mApp.runUntil(() -> !mApp.screenTexts().contains("This e-mail address is already registered."));

        // signing in asks for no password length
        ((TabLayout) mApp.top().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Waiting for the log-in tab's navigation text ensures the fields below belong to that
        // tab.
        mApp.runUntil(() -> mApp.screenTexts().contains(text(R.string.login_with_email_navigation_button_text)));
        type(R.id.email, "demo@pageant.example");
        type(R.id.password, "abc");
        click(R.id.login_button);
        waitFor("Wrong e-mail address or password.");
        // The short password reaches the server, and no length message appears; the user stays on
        // the e-mail screen, not signed in.
        assertFalse(mApp.screenTexts().contains(mApp.top().getString(R.string.password_invalid_message, 6)));
        assertEquals(LoginWithEmailActivity.class, mApp.top().getClass());
        assertFalse(AccountManager.getInstance().isUserLoggedIn());
    }

    @Test
    public void forgotPasswordSendsTheMail() throws Exception {
        openEmailScreen(1, "demo@pageant.example", "");
        // On the log-in tab the navigation button opens the forgot-password view, whose main
        // button sends the mail.
        click(R.id.navigation_button);
        waitFor(text(R.string.forgot_password_title));
        click(R.id.login_button);
        waitFor(text(R.string.email_sent_message));
    }

    @Test
    public void facebookUserIsShownInTheMenu() throws Exception {
        signInWithSocialAccount(R.id.loginWithFacebook, "Tess Morgan", "fan.fb@pageant.example");
    }

    @Test
    public void twitterUserIsShownInTheMenu() throws Exception {
        signInWithSocialAccount(R.id.loginWithTwitter, "Rene Alder", "fan.tw@pageant.example");
    }

    /** Signs in with the button's stand-in account; its name shows in the menu's header, with its picture. */
    private void signInWithSocialAccount(int buttonId, String name, String email) throws Exception {
        // Once the terms box is ticked, the button signs in with no further screen.
        agreeToTheTerms();
        click(buttonId);
        mApp.runUntil(() -> mApp.top() instanceof MainActivity);
        IUserModel user = PersistenceManager.getInstance().getUserModel();
        assertEquals(email, user.getUserEmail());
        // The e-mail and picture URL come from the server's account for that button.
        assertEquals(StandInServer.start().url() + "images/profile.png", user.getImage());

        MainScreens.openDrawer(mApp);
        waitFor(name);
        ImageView avatar = mApp.top().findViewById(R.id.avatar_image_view);
        // the picture, made round, in place of the placeholder
        mApp.runUntil(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable);
    }

    @Test
    public void signOutReturnsToTheWelcomeScreen() throws Exception {
        // The user is signed in before launch, so the app starts on MainActivity.
        AppTestSupport.signInNewUser();
        mApp.launch();
        mApp.runUntil(() -> mApp.top() instanceof MainActivity);
        MainScreens.tapRow(mApp, text(R.string.menu_item_log_out));
        waitFor(text(R.string.log_out_dialog_message));
        confirmDialog();
        mApp.runUntil(() -> mApp.top() instanceof LoginActivity && mApp.screenTexts().contains(text(R.string.login_with_email)));
        // Sign-out clears the user from both AccountManager and PersistenceManager.
        assertNull(AccountManager.getInstance().getUserModel());
        assertNull(PersistenceManager.getInstance().getUserModel());
    }

    @Test
    public void guestIsAskedToSignInAndGetsWhatWasBlocked() throws Exception {
        continueAsGuest();
        // The vote row is blocked for a guest and asks for sign-in instead.
        MainScreens.tapRow(mApp, text(R.string.menu_item_vote));
        waitFor(text(R.string.sign_in_dialog_message));
        // Confirming leads to the welcome screen, where openEmailScreen takes over without
        // relaunching.
        confirmDialog();

        openEmailScreen(1, "demo@pageant.example", "demo123");
        click(R.id.login_button);
        // After sign-in the user lands on the vote screen that was blocked, not on a default page.
        mApp.runUntil(() -> mApp.top() instanceof MainActivity
                && ((MainActivity) mApp.top()).getCurrentFragment() instanceof VoteFragment);
        assertTrue(AccountManager.getInstance().isUserLoggedIn());
        // the menu is the signed-in user's: it ends with the log-out row
        MainScreens.tapRow(mApp, text(R.string.menu_item_log_out));
        waitFor(text(R.string.log_out_dialog_message));
    }

    @Test
    public void guestSignsInFromTheMenuHeader() throws Exception {
        continueAsGuest();
        // Kept to check below that sign-in returns to this instance and not to a new main screen.
        MainActivity main = (MainActivity) mApp.top();
        MainScreens.openDrawer(mApp);
        waitFor(text(R.string.sign_in));
        click(R.id.sign_in);
        openEmailScreen(1, "demo@pageant.example", "demo123");
        click(R.id.login_button);
        mApp.runUntil(() -> mApp.top() instanceof MainActivity);
        // back on the same main screen, whose menu header is now the user's
        assertSame(main, mApp.top());
        MainScreens.openDrawer(mApp);
        waitFor("demo@pageant.example");
    }

    @Test
    public void guestWhoLikesAnArticleSignsInAndLikesIt() throws Exception {
        continueAsGuest();
        waitFor("Miss Universe news 1: backstage diary");
        MainScreens.clickText(mApp, "Miss Universe news 1: backstage diary");
        mApp.runUntil(() -> mApp.top() instanceof NewsWebViewActivity);
        click(R.id.new_likes_button);
        waitFor(text(R.string.sign_in_dialog_message));
        // The guest's tap shows the sign-in dialog and leaves the like unchecked.
        assertFalse(((Checkable) mApp.top().findViewById(R.id.news_likes)).isChecked());
        confirmDialog();

        openEmailScreen(1, "demo@pageant.example", "demo123");
        click(R.id.login_button);
        mApp.runUntil(() -> mApp.top() instanceof NewsWebViewActivity);
        // After sign-in the article screen comes back with the like set.
        assertTrue(((Checkable) mApp.top().findViewById(R.id.news_likes)).isChecked());

        // back on the main screen the menu has become the signed-in user's
        mApp.top().finish();
        mApp.runUntil(() -> mApp.top() instanceof MainActivity);
        MainScreens.openDrawer(mApp);
        waitFor("demo@pageant.example");
        MainScreens.tapRow(mApp, text(R.string.menu_item_log_out));
        waitFor(text(R.string.log_out_dialog_message));
    }

    @Test
    public void guestWhoLikesAPhotoSignsInAndLikesIt() throws Exception {
        continueAsGuest();
        // A view intent whose query names the gallery and photo opens the gallery on that photo.
        mApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://missu.pageant.example/app/gallery?galleryId=g1&photoId=p2")));
        mApp.runUntil(() -> mApp.top() instanceof GalleryActivity && mApp.screenTexts().contains("Gallery 1, photo 2"));
        click(R.id.likes);
        waitFor(text(R.string.sign_in_dialog_message));
        assertFalse(((Checkable) mApp.top().findViewById(R.id.likes)).isChecked());
        confirmDialog();

        MainScreens.signUpWithEmail(mApp);
        mApp.runUntil(() -> mApp.top() instanceof GalleryActivity);
        // After signing up, the blocked like is set on screen and reaches the server, which then
        // holds one photo like.
        assertTrue(((Checkable) mApp.top().findViewById(R.id.likes)).isChecked());
        HomeJobsTest.awaitServerLikes(MediaItemType.PHOTO, 1);
    }

    private static void likeAContestant(String sessionToken) throws Exception {
        // Likes contestant c1 on the server with the given session token; the URL comes from the
        // running server's url() and has a v3 prefix.
        HttpURLConnection like = (HttpURLConnection) new URL(StandInServer.start().url() + "v3/mobile/likes/like/c1/contestant/like").openConnection();
        like.setRequestProperty("x-session-token", sessionToken);
        assertEquals(200, like.getResponseCode());
    }
}
