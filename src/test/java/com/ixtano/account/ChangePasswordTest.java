/*
 * Logs in with an email account held by the stub server, opens the user center, and changes the
 * password, first with a wrong old password and then with the right one. The refusal must leave
 * the dialog open; success must log out with switchAccount, after which the new password is used
 * to log in.
 */
package com.ixtano.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.u.SPUtil;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OChangePawDialog;
import com.ixtano.tsdk.common.dialog.OLoginDialog;

import org.junit.Test;

import java.util.List;

/** J27: an email account changes its password in the user center (modify_password_v2), then is logged out; a wrong old password is refused. */
public class ChangePasswordTest extends AccountTest {

    private void emailLogin(String password) {
        waitForDialog(OLoginDialog.class);
        tap("Email login");
        type("Email address", "player@example.com");
        type("Password", password);
        tap("Log in");
    }

    @Test
    public void changePasswordThenLogout() {
        StubServer.addEmailAccount("player@example.com", "old-pass");
        // Stored before startGame so the game finds it already set.
        SPUtil.getInstance().put("osdk_first_login", false);
        startGame();
        emailLogin("old-pass");
        waitForCallback("loginSuccess");

        openUserCenter();
        assertEquals(List.of("Change password", "Customer service", "Delete account", "Log out"), menu());
        tapMenu("Change password");
        OChangePawDialog dialog = waitForDialog(OChangePawDialog.class);
        assertTrue(shows("player@example.com"));
        type("Old password", "wrong-pass");
        type("New password", "new-pass");
        type("Confirm new password", "new-pass");
        tap("Next");
        waitUntil("the refusal", () -> "Wrong old password".equals(toast()));
        assertTrue(dialog.isShowing());

        // Only the old password is retyped; the new password fields keep their text from the
        // refused attempt.
        type("Old password", "old-pass");
        tap("Next");
        waitForCallback("switchAccount");
        // Two requests: the refused one and the accepted one.
        assertEquals(2, StubServer.requests("v1/usercenter/modify_password_v2").size());

        // the login screen is back, and the new password logs in
        emailLogin("new-pass");
        // The count includes the first login, so 2 means the new password worked.
        waitUntil("the second login", () -> heard("loginSuccess") == 2);
    }
}
