/*
 * Runs two failed logins from the login chooser: a cancelled Google sign-in, then a stopped stub
 * server. Each must show a toast, leave the chooser up and send no game callback. The server is
 * then restarted, and the third attempt must log in exactly once.
 */
package com.ixtano.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OLoginDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J30: a failed login (sign-in cancelled, server unreachable) tells the player and starts the login again. */
public class LoginFailureTest extends AccountTest {

    @Test
    public void failedLoginRestartsLogin() throws Exception {
        // With this flag false, startGame leads to the login chooser rather than a direct login,
        // as the wait for OLoginDialog below expects.
        SPUtil.getInstance().put("osdk_first_login", false);
        startGame();
        OLoginDialog login = waitForDialog(OLoginDialog.class);

        // nobody signed in with Google: cancelled
        tap("Sign in with Google");
        answerSignIn();
        waitUntil("the toast", () -> toast() != null);
        assertTrue(toast(), toast().startsWith("Google login error"));
        // A second login/start request shows the login was restarted after the failure; the first
        // came when the game started.
        waitUntil("the login again", () -> StubServer.requests("v1/device/login/start").size() == 2);
        assertTrue(login.isShowing());

        // signed in, but the server is unreachable
        ShadowToast.reset();
        GoogleSignIn.setTestAccount("g-9", "Player G", "g@example.com");
        StubServer.stop();
        tap("Sign in with Google");
        answerSignIn();
        waitUntil("the toast", () -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("sendLoginUID() onHttpError: Connection refused"));
        assertTrue(login.isShowing());
        assertTrue(game.callbacks.isEmpty());

        StubServer.start();
        tap("Sign in with Google");
        answerSignIn();
        waitForCallback("loginSuccess");
        // Exactly one callback proves that the two failed attempts reported nothing to the game.
        assertEquals(1, game.callbacks.size());
    }
}
