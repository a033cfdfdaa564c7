package com.ixtano.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OBindHintDialog;
import com.ixtano.tsdk.common.dialog.OReplenishPayDialog;

import org.junit.Test;

/** J23: after login an open repay page comes first, then a guest that must upgrade is asked to bind; skipping goes on to loginSuccess. */
public class LoginFinishTest extends AccountTest {

    @Test
    public void repayPageThenBindHintThenLoginSuccess() {
        StubServer.set(StubServer.Switch.REPAY_OPEN, true);
        StubServer.set(StubServer.Switch.BIND_HINT, true);
        startGame();

        OReplenishPayDialog repay = waitForDialog(OReplenishPayDialog.class);
        assertTrue(repay.getWebView().getUrl().startsWith("https://h5.example/repay?"));
        assertTrue(repay.getWebView().getUrl().contains("accesstoken=" + HCUtils.getAccesstoken()));
        follow(repay.getWebView(), "kwsdk://close_window");

        OBindHintDialog hint = waitForDialog(OBindHintDialog.class);
        assertFalse(repay.isShowing());
        String openid = HCUtils.getUserModel().getOpenid();
        assertTrue(shows(openid));
        assertTrue(shows("You are playing as a guest. Bind an account so that you do not lose your progress."));
        assertTrue(game.callbacks.isEmpty());

        tap("Later");
        waitForCallback("loginSuccess");
        assertFalse(hint.isShowing());
        assertEquals(1, game.callbacks.size());
        String success = game.callbacks.get(0);
        assertTrue(success, success.contains("openid=" + openid) && success.contains("is_newuser=1")
                && success.contains("sign=" + HCUtils.getUserModel().getSign())
                && success.contains("timestamp=" + HCUtils.getUserModel().getTimes()));
    }
}
