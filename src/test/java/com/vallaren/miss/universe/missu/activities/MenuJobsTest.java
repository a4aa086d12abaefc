package com.vallaren.miss.universe.missu.activities;

import static com.vallaren.miss.universe.missu.activities.MainScreens.tapRow;
import static com.vallaren.miss.universe.missu.activities.MainScreens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.vallaren.miss.universe.missu.AppStart;
import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.managers.AccountManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The subject of the vote token in the page's address, as the stand-in signed it. */
    static String voteTokenSubject(String url) {
        Matcher token = Pattern.compile("user-key=[^.]+\\.([^.]+)\\.").matcher(url);
        assertTrue(url, token.find());
        return new String(Base64.decode(token.group(1), Base64.URL_SAFE)).replaceAll(".*\"sub\":\"([^\"]+)\".*", "$1");
    }

    @Test
    public void guestIsAskedToSignInForVoteAndVotesAfterSigningIn() throws Exception {
        AppStart app = MainScreens.startAsGuest();
        MainScreens.openDrawer(app);
        app.runUntil(() -> app.screenTexts().contains(string(R.string.sign_in)));
        tapRow(app, string(R.string.menu_item_vote));
        app.runUntil(() -> app.screenTexts().contains(string(R.string.sign_in_dialog_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        MainScreens.signUpWithEmail(app);
        app.runUntil(() -> app.top() instanceof MainActivity && webView(app) != null
                && shadowOf(webView(app)).getLastLoadedUrl() != null);
        assertTrue(app.screenTexts().contains(string(R.string.vote).toUpperCase()));
        assertEquals("user:" + AccountManager.getInstance().getUserModel().getUserId(),
                voteTokenSubject(shadowOf(webView(app)).getLastLoadedUrl()));
    }
}
