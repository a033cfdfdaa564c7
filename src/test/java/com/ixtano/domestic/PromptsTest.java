/*
 * Logs the same account in three times with the identity and bind-phone prompts switched on at the
 * stub server and follows which prompts appear. The first time identity is skipped and the phone
 * prompt is told not to remind, the second time identity is forced, and the third time the phone
 * is bound. The don't-remind time is saved per account, which is why the third round sets it back
 * in time instead of waiting.
 */
package com.ixtano.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtano.hc.d.HCBindIdentityDialog;
import com.ixtano.hc.d.HCBindPhoneDialog;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;

import org.junit.Test;

import java.util.Map;

/**
 * J35: after login the real-name prompt (skipped only when not forced), then the bind-phone prompt; "don't remind" keeps the bind-phone prompt away
 * for 7 days; a bound phone reaches the server.
 */
public class PromptsTest extends Domestic {

    @Test
    public void asksForIdentityThenPhone() {
        StubServer.addAccount("player3", "pw3");
        StubServer.set(StubServer.Switch.NEED_IDENTITY, true);
        StubServer.set(StubServer.Switch.NEED_BIND_PHONE, true);
        openLogin();
        logIn("player3", "pw3");
        // not forced: the player skips it, then asks not to be reminded of the phone
        waitForDialog(HCBindIdentityDialog.class);
        click("hc_user_identity_jump");
        waitForDialog(HCBindPhoneDialog.class);
        // The login is held until both prompts are dealt with.
        assertTrue(game.callbacks.isEmpty());
        click("hc_tv_bind_phone_remind");
        click("hc_tv_bind_phone_jump");
        waitForCallback("loginSuccess");

        // forced on the next login: no skip; within 7 days no bind-phone prompt
        StubServer.set(StubServer.Switch.FORCE_IDENTITY, true);
        switchAccount();
        logIn("player3", "pw3");
        waitForDialog(HCBindIdentityDialog.class);
        // Identity is forced, so the skip button is hidden.
        assertEquals(View.GONE, view("hc_user_identity_jump").getVisibility());
        typeIn("hc_et_bind_identity_name", "Zhang San");
        typeIn("hc_et_bind_identity_card", "110101199001011234");
        click("hc_tv_bind_identity_confirm");
        waitForCallback("loginSuccess");
        // The don't-remind set in the first round is still within its 7 days, so no phone prompt
        // follows.
        assertFalse(shownDialog() instanceof HCBindPhoneDialog);
        Map<String, String> identity = StubServer.requests("v1/user/identity").get(0);
        assertEquals("Zhang San", identity.get("real_name"));
        assertEquals("110101199001011234", identity.get("identity_no"));

        // 8 days later it asks again (the identity is known now); the phone is bound with the code sent to it
        HCUtils.setNotRemindBindPhone(game, "player3", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        switchAccount();
        logIn("player3", "pw3");
        waitForDialog(HCBindPhoneDialog.class);
        typeIn("hc_et_bind_phone", "13800000003");
        click("hc_tv_bind_sendcode");
        // The code is read from the stub server's record for this number.
        waitUntil("the code", () -> StubServer.codeSentTo("13800000003") != null);
        typeIn("hc_et_bind_code", StubServer.codeSentTo("13800000003"));
        click("hc_tv_bind_phone_confirm");
        waitForCallback("loginSuccess");
        assertEquals("13800000003", StubServer.requests("v1/user/bind_phone").get(0).get("phone"));
    }
}
