/*
 * Turns on the stub's bind-hint switch, so the first guest login stops at the bind hint dialog.
 * The test checks that the hint names the player's openid and that the game hears nothing yet. It
 * then taps Later and checks that a single loginSuccess arrives, carrying the stored user's
 * openid, sign and timestamp and a new-user flag.
 */
package com.ixtano.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OBindHintDialog;

import org.junit.Test;

/** J23: after login a guest that must upgrade is asked to bind; skipping goes on to loginSuccess (the repay page: ReplenishPayTest). */
public class LoginFinishTest extends AccountTest {

    @Test
    public void bindHintThenLoginSuccess() {
        StubServer.set(StubServer.Switch.BIND_HINT, true);
        startGame();

        OBindHintDialog hint = waitForDialog(OBindHintDialog.class);
        String openid = HCUtils.getUserModel().getOpenid();
        assertTrue(shows(openid));
        assertTrue(shows("You are playing as a guest. Bind an account so that you do not lose your progress."));
        // The game's login callback is held back until the hint is answered.
        assertTrue(game.callbacks.isEmpty());

        tap("Later");
        waitForCallback("loginSuccess");
        assertFalse(hint.isShowing());
        assertEquals(1, game.callbacks.size());
        String success = game.callbacks.get(0);
        // The callback text is compared with the stored user model, so the game gets the same sign
        // and time the SDK keeps.
        assertTrue(success, success.contains("openid=" + openid) && success.contains("is_newuser=1")
                && success.contains("sign=" + HCUtils.getUserModel().getSign())
                && success.contains("timestamp=" + HCUtils.getUserModel().getTimes()));
    }
}
