package com.ixtano.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OGuestHintDialog;
import com.ixtano.tsdk.common.dialog.OLoginDialog;
import com.ixtano.tsdk.common.dialog.OOffAccDialog;
import com.ixtano.tsdk.common.utils.Utils;

import org.junit.Test;

/** J28: a guest deletes the account on OOffAccDialog's page; its kwsdk://cancel_account logs out and forgets the guest. */
public class DeleteAccountTest extends AccountTest {

    @Test
    public void deletedGuestIsLoggedOutAndForgotten() {
        startGame();
        waitForCallback("loginSuccess");

        openUserCenter();
        tapMenu("Delete account");
        OOffAccDialog page = waitForDialog(OOffAccDialog.class);
        assertTrue(page.getWebView().getUrl().startsWith("https://h5.example/off_account?"));
        // The page URL carries the current access token as a query parameter.
        assertTrue(page.getWebView().getUrl().contains("accesstoken=" + HCUtils.getAccesstoken()));
        follow(page.getWebView(), "kwsdk://cancel_account");

        waitForCallback("switchAccount");
        waitForDialog(OLoginDialog.class);
        assertNull(HCUtils.getUserModel());
        assertNull(Utils.getInstance().getGuestAccount());
        assertTrue(HCUtils.getUserModelList().isEmpty());
        assertEquals("", Utils.getInstance().getLastTimeLoginAccount());
        // the page's params were its own: the next login screen's report carries no account
        waitUntil("the login screen's report", () -> StubServer.requests("v1/device/login/start").size() == 2);
        assertNull(StubServer.requests("v1/device/login/start").get(1).get("accesstoken"));

        // playing as a guest again offers a new guest account instead of the deleted one
        tap("More ways to log in");
        tap("Play as guest");
        waitForDialog(OGuestHintDialog.class);
        // No user/login request has been sent by the time the hint dialog shows, so stored guest
        // data is not used to log in.
        assertTrue(StubServer.requests("v1/user/login").isEmpty());
    }
}
