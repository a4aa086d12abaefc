/*
 * Checks that a signed-in user outlives the AccountManager singleton: reflection clears its static
 * field and initInstance builds a new manager, which must read the stored user back, and that
 * after logout a new manager finds no user.
 */
package com.vallaren.miss.universe.missu.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallaren.miss.universe.missu.AppTestSupport;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** The account manager of a new process, which reads the kept user. */
    private static AccountManager newAccountManager() {
        // Clearing the static field makes initInstance build a new manager instead of keeping the
        // old one; renaming the field breaks this helper.
        ReflectionHelpers.setStaticField(AccountManager.class, "msAccountManager", null);
        AccountManager.initInstance();
        return AccountManager.getInstance();
    }

    @Test
    public void userKeptAcrossNewAccountManager() throws Exception {
        IUserModel user = AppTestSupport.signInNewUser();

        // The new manager must report the same user id and session token as the account that was
        // signed in.
        AccountManager restored = newAccountManager();
        assertTrue(restored.isUserLoggedIn());
        assertEquals(user.getUserId(), restored.getUserModel().getUserId());
        assertEquals(user.getSessionToken(), restored.getUserModel().getSessionToken());

        restored.logout();
        // A manager built after logout finds no user, so logout also removes the stored copy.
        assertNull(newAccountManager().getUserModel());
    }
}
