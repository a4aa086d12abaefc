package com.vallaren.miss.universe.missu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallaren.miss.universe.missu.login.managers.LoginWithEmailLoginManager;
import com.vallaren.miss.universe.missu.login.model.loginDetails.EmailLoginDetails;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.managers.AccountManager;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Waits for the answers of the app's managers, which run against the server stand-in. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Runs the main looper, its clock going on, until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Registers a new e-mail account and makes it the app's user, as the sign-in screens do. */
    public static IUserModel signInNewUser() throws InterruptedException {
        String email = "fan-" + UUID.randomUUID() + "@pageant.example";
        IUserModel[] user = new IUserModel[1];
        new LoginWithEmailLoginManager().register(email, "secret1", new LoginWithEmailLoginManager.onLoginWithEmailStatusChangedListener() {
            @Override
            public void onLoginWithEmailSucceeded(IUserModel userModel) {
                user[0] = userModel;
            }

            @Override
            public void onLoginFailed(String errorMessage) {
            }

            @Override
            public void onLoginFailed(String error, int errorCode) {
            }
        });
        await(() -> user[0] != null);
        AccountManager.getInstance().setNewUser(user[0], new EmailLoginDetails(email, "secret1"));
        return user[0];
    }
}
