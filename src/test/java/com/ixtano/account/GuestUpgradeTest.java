/*
 * Drives a logged-in guest through the upgrade dialog against the stub server. A first bind with
 * an email the stub already holds must be refused and leave the form open. A second bind with a
 * fresh email must reach the confirm step, fire the bind and success callbacks in that order,
 * close the dialog and switch the account type. The stub's recorded requests then show what the
 * SDK sent.
 */
package com.ixtano.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OAccUpgradeDialog;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J24: a guest upgrades to an email account in OAccUpgradeDialog (send_bind_email, then bind_email_v2); a taken email is refused. */
public class GuestUpgradeTest extends AccountTest {

    @Test
    public void guestBindsAnEmail() {
        // Both callbacks write into one list, so the last checks can test their order as well as
        // their arrival.
        List<String> heard = new ArrayList<>();
        HCUtils.setHcBindThirdAccCallback(() -> heard.add("onBind"));
        // Registering this address before the game starts is what makes the first bind attempt
        // fail.
        StubServer.addEmailAccount("taken@example.com", "secret1");
        startGame();
        waitForCallback("loginSuccess");
        // The token is read right after the guest login, so the bind request can be matched
        // against it.
        String token = HCUtils.getAccesstoken();

        OSDK.getInstance().showHCAccUpgradeDialog(game, () -> heard.add("onSuccess"));
        OAccUpgradeDialog dialog = waitForDialog(OAccUpgradeDialog.class);
        tap("Bind email");
        type("Email address", "taken@example.com");
        type("Password", "pass1234");
        tap("Bind");
        waitUntil("the refusal", () -> "This email is already registered".equals(toast()));
        assertTrue(shows("Bind"));

        type("Email address", "player@example.com");
        tap("Bind");
        waitUntil("the confirm screen", () -> shows("Next"));
        tap("Next");
        // Two entries are awaited because each callback adds exactly one.
        waitUntil("the upgrade", () -> heard.size() == 2);

        assertEquals(List.of("onBind", "onSuccess"), heard);
        assertFalse(dialog.isShowing());
        assertEquals("email", HCUtils.getUserModel().getAccount_type());
        Map<String, String> bind = StubServer.requests("v1/usercenter/bind_email_v2").get(0);
        assertEquals(token, bind.get("accesstoken"));
        assertEquals("player@example.com", bind.get("email"));
        assertEquals("pass1234", bind.get("new_password"));
        // There are two send_bind_email requests, one per attempt, but the refused email never
        // reached bind_email_v2, since request 0 there carries the accepted address.
        assertEquals(2, StubServer.requests("v1/usercenter/send_bind_email").size());
    }
}
