package com.ixtano.ologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OGuestHintDialog;

import org.junit.Test;

import java.util.Map;

/** J14: the guest button without a stored guest asks first (OGuestHintDialog); confirm makes a new guest and logs it in. */
public class GuestButtonTest extends OLoginGameTest {

    @Test
    public void guestButtonConfirmedMakesANewGuest() {
        startAtLoginScreen();
        tap("More ways to log in");
        tap("Play as guest");
        waitForDialog(OGuestHintDialog.class);
        assertTrue(StubServer.requests("v1/user/anonymous_account").isEmpty());

        tap("Play as guest");
        waitForCallback("loginSuccess");
        Map<String, String> guest = StubServer.requests("v1/user/register").get(0);
        assertEquals(1, StubServer.requests("v1/user/anonymous_account").size());
        assertEquals(guest.get("username"), StubServer.requests("v1/user/bind_kid_account").get(0).get("username"));
        assertTrue(game.callbacks.get(0).contains("is_newuser=1"));
    }
}
