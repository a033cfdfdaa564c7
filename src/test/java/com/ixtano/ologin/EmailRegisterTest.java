/*
 * Registers a new email account through OPlatformLoginDialog and checks that the agreement box
 * gates the first request. Only after activate/email has been sent does the second Next send
 * register/email and end in loginSuccess.
 */
package com.ixtano.ologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OPlatformLoginDialog;

import org.junit.Test;

/** J17: email register: without the agreement ticked nothing is sent; then user/activate/email, user/register/email, login success. */
public class EmailRegisterTest extends OLoginGameTest {

    @Test
    public void registerNeedsTheAgreementThenLogsIn() {
        startAtLoginScreen();
        tap("Email login");
        waitForDialog(OPlatformLoginDialog.class);
        tap("Register");
        type("Email address", "bea@example.com");
        type("Set a password (6 to 20 characters)", "bea-secret");
        // The first tap leaves the agreement unticked, so Next only shows the toast and sends no
        // activate request; the second tap ticks it.
        tap("I have read and agree to the");
        tap("Next");
        assertEquals("Please agree to the User Agreement first.", toast());
        assertTrue(StubServer.requests("v1/user/activate/email").isEmpty());

        tap("I have read and agree to the");
        tap("Next");
        waitToShow("We have sent a mail to your email address. Follow it to finish registering, then tap Next.");
        assertEquals("bea@example.com", StubServer.requests("v1/user/activate/email").get(0).get("email"));
        tap("Next");
        waitForCallback("loginSuccess");
        // The password typed in the first step is the one that reaches register/email.
        assertEquals("bea-secret", StubServer.requests("v1/user/register/email").get(0).get("password"));
    }
}
