/*
 * Registers by phone against the stub server, reading back the code sent to the number. A first
 * try with a wrong code is refused with a toast while the dialog stays open and nothing reaches
 * the game. The right code then registers and logs in.
 */
package com.ixtano.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCRegisterDialog;
import com.ixtano.stubserver.StubServer;

import org.junit.Test;

/** J33: register by phone with the code the server sent (a wrong code is refused), then log in. */
public class PhoneRegisterTest extends Domestic {

    @Test
    public void registersByPhone() {
        openLogin();
        click("hc_tv_login_phone_register");
        HCRegisterDialog register = waitForDialog(HCRegisterDialog.class);
        typeIn("hc_et_register_phone", "13800000001");
        click("hc_tv_register_sendcode");
        waitUntil("the code", () -> StubServer.codeSentTo("13800000001") != null);
        // The real code is kept for the second try.
        String code = StubServer.codeSentTo("13800000001");
        typeIn("hc_et_register_code", "000000");
        typeIn("hc_et_register_phone_password", "pw1234");
        click("hc_tv_register_phone_register");
        waitUntil("the refusal", () -> "Wrong verification code".equals(toast()));
        assertTrue(register.isShowing());
        assertTrue(game.callbacks.isEmpty());

        typeIn("hc_et_register_code", code);
        click("hc_tv_register_phone_register");
        waitForDialog(HCDialog.class);
        tap("Confirm");
        waitForCallback("loginSuccess");
        // Index 1, because the refused try with the wrong code was the first request.
        assertEquals("pw1234", StubServer.requests("v1/user/phone_register").get(1).get("password"));
    }
}
