/*
 * Resets an email account's password through OForgotPawDialog, then logs in with the new one. The
 * captcha step must refuse an empty code and a wrong one before any request is sent. The right
 * code, read from AuthCodeView's singleton, leads to send_reset_email, then check_reset_link and
 * reset_password_byemail, after which the login dialog returns.
 */
package com.ixtano.ologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OForgotPawDialog;
import com.ixtano.tsdk.common.dialog.OPlatformLoginDialog;
import com.ixtano.tsdk.common.view.AuthCodeView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/**
 * J18: forgotten password by email: the captcha refuses an empty or wrong code; then send_reset_email,
 * check_reset_link, reset_password_byemail, and the new password logs in.
 */
public class ForgotPasswordTest extends OLoginGameTest {

    @Test
    public void captchaThenResetThenTheNewPasswordLogsIn() {
        StubServer.addEmailAccount("cid@example.com", "old-pass");
        startAtLoginScreen();
        tap("Email login");
        waitForDialog(OPlatformLoginDialog.class);
        tap("Forgot password?");
        waitForDialog(OForgotPawDialog.class);
        type("Email address", "cid@example.com");
        tap("Next");
        assertEquals("Please enter the verification code.", toast());
        type("Verification code", "0000");
        tap("Next");
        assertEquals("The verification code is wrong.", toast());
        // Both refusals happen locally, with no reset mail requested yet. The next step types the
        // code getCode returns, the one the captcha view drew and the player would read off the
        // picture.
        assertTrue(StubServer.requests("v1/usercenter/send_reset_email").isEmpty());

        // the player reads the captcha picture
        type("Verification code", AuthCodeView.getInstance().getCode());
        tap("Next");
        waitToShow("We have sent a code to your email. Check it, then tap Next.");
        tap("Next");
        waitToShow("Enter the password again");
        type("Password", "new-pass");
        type("Enter the password again", "new-pass");
        tap("Next");
        // After the reset the flow returns to the email login dialog, where the new password is
        // typed.
        waitForDialog(OPlatformLoginDialog.class);
        assertEquals("cid@example.com", StubServer.requests("v1/usercenter/check_reset_link").get(0).get("email"));
        assertEquals("new-pass", StubServer.requests("v1/usercenter/reset_password_byemail").get(0).get("new_password"));

        type("Password", "new-pass");
        tap("Log in");
        waitForCallback("loginSuccess");
        List<Map<String, String>> logins = StubServer.requests("v1/user/login/email");
        // Index 0: no email login was sent before the reset, so the first one must carry the new
        // password.
        assertEquals("cid@example.com", logins.get(0).get("email"));
        assertEquals("new-pass", logins.get(0).get("password"));
    }
}
