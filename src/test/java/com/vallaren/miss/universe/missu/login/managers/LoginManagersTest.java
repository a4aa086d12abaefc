package com.vallaren.miss.universe.missu.login.managers;

import static com.vallaren.miss.universe.missu.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.utils.DeviceInfoManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginManagersTest {
    private final LoginWithEmailLoginManager mEmailManager = new LoginWithEmailLoginManager();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Hears a sign-in: the user, or the error and its status. */
    private static class Heard implements LoginWithEmailLoginManager.onLoginWithEmailStatusChangedListener,
            LoginWithEmailLoginManager.onForgotPasswordStatusCodeChangedListener, GuestLoginManager.onLoginStatusChangedListener {
        IUserModel user;
        String message;
        final List<String> errors = new ArrayList<>();

        @Override
        public void onLoginWithEmailSucceeded(IUserModel userModel) {
            user = userModel;
        }

        @Override
        public void onGuestLoginSucceeded(IUserModel userModel) {
            user = userModel;
        }

        @Override
        public void onForgotPasswordSucceeded(String message) {
            this.message = message;
        }

        @Override
        public void onLoginFailed(String errorMessage) {
        }

        @Override
        public void onLoginFailed(String error, int errorCode) {
            errors.add(errorCode + " " + error);
        }

        @Override
        public void onServerIsDown() {
            errors.add("server down");
        }

        boolean answered() {
            return user != null || message != null || !errors.isEmpty();
        }
    }

    private Heard register(String email, String password) throws InterruptedException {
        Heard heard = new Heard();
        mEmailManager.register(email, password, heard);
        await(heard::answered);
        return heard;
    }

    private Heard login(String email, String password) throws InterruptedException {
        Heard heard = new Heard();
        mEmailManager.login(email, password, heard);
        await(heard::answered);
        return heard;
    }

    @Test
    public void registerThenSignIn() throws Exception {
        String email = "fan-" + UUID.randomUUID() + "@pageant.example";
        IUserModel registered = register(email, "secret1").user;
        assertTrue(registered.isLoggedIn());
        assertEquals(email, registered.getUserEmail());

        IUserModel signedIn = login(email, "secret1").user;
        assertEquals(registered.getUserId(), signedIn.getUserId());
        assertNotEquals(registered.getSessionToken(), signedIn.getSessionToken());

        assertEquals(List.of("400 This e-mail address is already registered."), register(email, "other12").errors);
        assertEquals(List.of("400 The password must have at least 6 characters."), register("new-" + email, "short").errors);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertEquals(List.of("400 Wrong e-mail address or password."), login("demo@pageant.example", "wrong12").errors);
        assertEquals(List.of("400 Wrong e-mail address or password."), login("nobody@pageant.example", "demo123").errors);
    }

    @Test
    public void guestSignInKeepsTheDevicesAccount() throws Exception {
        String deviceId = DeviceInfoManager.getUniquePsuedoID();
        Heard first = new Heard();
        new GuestLoginManager().loginAsGuest(deviceId, first);
        await(first::answered);
        assertFalse(first.user.isLoggedIn());
        assertFalse(first.user.getSessionToken().isEmpty());

        Heard again = new Heard();
        new GuestLoginManager().loginAsGuest(deviceId, again);
        await(again::answered);
        assertEquals(first.user.getUserId(), again.user.getUserId());
    }

    @Test
    public void forgotPasswordKnowsTheAccounts() throws Exception {
        Heard unknown = new Heard();
        mEmailManager.forgotPassword("nobody@pageant.example", unknown);
        await(unknown::answered);
        assertEquals(List.of("400 There is no account with this e-mail address."), unknown.errors);

        Heard known = new Heard();
        mEmailManager.forgotPassword("demo@pageant.example", known);
        await(known::answered);
        assertTrue(known.message.contains("demo@pageant.example"));
    }
}
