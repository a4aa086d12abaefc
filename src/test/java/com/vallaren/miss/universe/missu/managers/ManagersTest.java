package com.vallaren.miss.universe.missu.managers;

import static com.vallaren.miss.universe.missu.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallaren.miss.universe.missu.AppTestSupport;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Hears one answer of a request: the result, or "failed: " and the message. */
    private static class Heard<T> implements OnResponseListener<T> {
        final List<Object> answers = new ArrayList<>();

        @Override
        public void onRequestSucceed(T response) {
            answers.add(response);
        }

        @Override
        public void onRequestFailed(String errorMessage) {
            answers.add("failed: " + errorMessage);
        }

        Object answer() throws InterruptedException {
            await(() -> !answers.isEmpty());
            return answers.get(0);
        }
    }

    @Test
    public void versionCheck() throws Exception {
        Boolean[] supported = new Boolean[1];
        VersionManager.getInstance().isVersionSupported(isSupported -> supported[0] = isSupported);
        await(() -> supported[0] != null);
        assertTrue(supported[0]);

        Heard<Boolean> oldVersion = new Heard<>();
        RequestManager.getInstance().isVersionSupported(0, VersionManager.PLATFORM_ANDROID, oldVersion);
        assertEquals(false, oldVersion.answer());
    }

    @Test
    public void voteTokens() throws Exception {
        AppTestSupport.signInNewUser();
        Heard<String> userToken = new Heard<>();
        RequestManager.getInstance().getJwtToken(userToken);
        String token = (String) userToken.answer();
        assertEquals(3, token.split("\\.").length);
        assertEquals(token, PersistenceManager.getInstance().getJwtToken());

        Heard<String> deviceToken = new Heard<>();
        RequestManager.getInstance().getLambdaToken(deviceToken);
        assertEquals(3, ((String) deviceToken.answer()).split("\\.").length);
    }

    private static AccountManager newAccountManager() throws Exception {
        Field instance = AccountManager.class.getDeclaredField("msAccountManager");
        instance.setAccessible(true);
        instance.set(null, null);
        AccountManager.initInstance();
        return AccountManager.getInstance();
    }

    @Test
    public void userKeptAcrossNewAccountManager() throws Exception {
        IUserModel user = AppTestSupport.signInNewUser();

        AccountManager restored = newAccountManager();
        assertTrue(restored.isUserLoggedIn());
        assertEquals(user.getUserId(), restored.getUserModel().getUserId());
        assertEquals(user.getSessionToken(), restored.getUserModel().getSessionToken());

        restored.logout();
        assertNull(newAccountManager().getUserModel());
    }
}
