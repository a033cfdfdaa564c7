/*
 * Taps the guest button on a returning player's login screen and expects OGuestHintDialog before
 * any guest is made. The hint is cancelled, the activity finished and the login screen opened
 * again. The hint must then be built on the activity now held in game. Confirming it registers a
 * guest, binds it and reports a new user.
 */
package com.ixtano.ologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OGuestHintDialog;

import org.junit.Test;

import java.util.Map;

/**
 * J14: the guest button without a stored guest asks first (OGuestHintDialog), also in the game's next activity; confirm
 * makes a new guest and logs it in.
 */
public class GuestButtonTest extends OLoginGameTest {

    @Test
    public void guestButtonConfirmedMakesANewGuest() {
        startAtLoginScreen();
        tap("More ways to log in");
        tap("Play as guest");
        waitForDialog(OGuestHintDialog.class);
        // So far only the hint has shown: no anonymous account has been requested yet.
        assertTrue(StubServer.requests("v1/user/anonymous_account").isEmpty());

        // cancelled; the game's activity ends and a new one asks again: the hint shows on the new one
        tap("Cancel");
        game.finish();
        startAtLoginScreen();
        tap("More ways to log in");
        tap("Play as guest");
        assertSame(game, ((ContextWrapper) waitForDialog(OGuestHintDialog.class).getContext()).getBaseContext());

        // The hint's confirm button carries the same label as the button that opened it.
        tap("Play as guest");
        waitForCallback("loginSuccess");
        Map<String, String> guest = StubServer.requests("v1/user/register").get(0);
        assertEquals(1, StubServer.requests("v1/user/anonymous_account").size());
        assertEquals(guest.get("username"), StubServer.requests("v1/user/bind_kid_account").get(0).get("username"));
        assertTrue(game.callbacks.get(0).contains("is_newuser=1"));
    }
}
