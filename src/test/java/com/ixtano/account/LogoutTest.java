/*
 * Logs in from the login chooser with a stubbed Google test account, then uses the user center's
 * Log out item. The whole session must be dropped: the last Google account and the stored user
 * model are cleared, and the float menu is hidden. The game gets switchAccount after loginSuccess.
 */
package com.ixtano.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OLoginDialog;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;

import org.junit.Test;

import java.util.List;

/** J29: logging out from the user center signs out of Google and asks the game to switch account; the login screen shows. */
public class LogoutTest extends AccountTest {

    @Test
    public void logoutSignsOutAndSwitchesAccount() {
        GoogleSignIn.setTestAccount("g-7", "Player G", "g@example.com");
        // With the first-login flag false, the game opens the login chooser, where the Google
        // button is tapped.
        SPUtil.getInstance().put("osdk_first_login", false);
        startGame();
        waitForDialog(OLoginDialog.class);
        tap("Sign in with Google");
        answerSignIn();
        waitForCallback("loginSuccess");
        assertNotNull(GoogleSignIn.getLastSignedInAccount(game));

        openUserCenter();
        assertEquals(List.of("Upgrade account", "Customer service", "Delete account", "Log out"), menu());
        tapMenu("Log out");

        waitForCallback("switchAccount");
        // the example game asks for a login again: the login screen, no silent login with the last method
        waitForDialog(OLoginDialog.class);
        assertNull(GoogleSignIn.getLastSignedInAccount(game));
        assertNull(HCUtils.getUserModel());
        assertEquals(View.GONE, OFloatMenuManager.getInstance().getMenuView().getVisibility());
        // Only one third-party login request was made, so returning to the chooser did not sign in
        // with Google a second time.
        assertEquals(1, StubServer.requests("v1/third/login").size());
        // The two callbacks are loginSuccess and switchAccount, and nothing else.
        assertEquals(2, game.callbacks.size());
    }
}
