/*
 * Resets a password through the forget dialog. A ten-digit phone is refused with a toast and sends
 * no code request, while the eleven-digit one gets a code from the stub server. After the reset
 * the login dialog comes back with the phone filled in and the password empty, and the new
 * password logs in.
 */
package com.ixtano.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCForgetDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.stubserver.StubServer;

import org.junit.Test;

/** J34: a forgotten password is reset with the code sent to the phone (11 digits or refused); the new one logs in. */
public class ForgetPasswordTest extends Domestic {

    @Test
    public void resetsByPhone() {
        StubServer.addAccount("13800000002", "old");
        openLogin();
        click("hc_tv_login_find_password");
        waitForDialog(HCForgetDialog.class);
        // Ten digits, one short of the eleven required.
        typeIn("hc_et_forget_phone", "1380000000");
        click("hc_tv_forget_send_code");
        assertEquals("The phone number must have 11 digits.", toast());
        assertTrue(StubServer.requests("v1/user/send_verifycode").isEmpty());

        typeIn("hc_et_forget_phone", "13800000002");
        click("hc_tv_forget_send_code");
        waitUntil("the code", () -> StubServer.codeSentTo("13800000002") != null);
        // The code is read from the stub server, which records what it sent to each phone.
        typeIn("hc_et_forget_code", StubServer.codeSentTo("13800000002"));
        typeIn("hc_et_forget_password", "new1");
        click("hc_tv_forget_confirm");
        waitForDialog(HCDialog.class);
        tap("Confirm");
        waitForDialog(HCLoginDialog.class);
        assertEquals("13800000002", ((TextView) view("hc_et_login_username")).getText().toString());
        assertEquals("", ((TextView) view("hc_et_login_password")).getText().toString());
        typeIn("hc_et_login_password", "new1");
        click("hc_tv_login_now_login");
        waitForCallback("loginSuccess");
    }
}
