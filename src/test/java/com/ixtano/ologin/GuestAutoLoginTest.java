/*
 * Starts the game for a new player, with osdk_first_login left unset, and expects an automatic
 * guest login: anonymous_account once, then register, then bind_kid_account with the same user
 * name and password. It then reads the stored guest back through NetWorkUtils and restarts. On the
 * restart the stored guest must log in by user/login without registering again.
 */
package com.ixtano.ologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.model.OGuestAccModel;
import com.ixtano.tsdk.common.utils.NetWorkUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * J13: a new player without a stored guest is logged in as a new guest (anonymous_account, register,
 * bind_kid_account). J15: the next start logs the stored guest in by user/login.
 */
public class GuestAutoLoginTest extends OLoginGameTest {

    @Test
    public void newPlayerBecomesAGuestAndTheNextStartLogsItIn() {
        startGame();
        waitForCallback("loginSuccess");
        Map<String, String> guest = StubServer.requests("v1/user/register").get(0);
        assertEquals(1, StubServer.requests("v1/user/anonymous_account").size());
        Map<String, String> kept = StubServer.requests("v1/user/bind_kid_account").get(0);
        assertEquals(guest.get("username"), kept.get("username"));
        assertEquals(guest.get("password"), kept.get("password"));
        // The game's first callback must flag a new user.
        assertTrue(game.callbacks.get(0).contains("is_newuser=1"));
        // the device's stored guest, queried again, comes back without its password in the log
        AtomicReference<OGuestAccModel> stored = new AtomicReference<>();
        // guestGet answers through a callback, so the test waits until the reference has been set.
        NetWorkUtils.getInstance().guestGet(game, stored::set);
        waitUntil("the stored guest", () -> stored.get() != null);
        assertEquals(guest.get("password"), stored.get().getPassword());
        // No log message may contain the guest's password.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(guest.get("password"))));

        // next start: the last login was a guest, so the stored guest logs in
        startAgainAsTheSamePlayer();
        List<Map<String, String>> logins = StubServer.requests("v1/user/login");
        assertEquals(1, logins.size());
        assertEquals(guest.get("username"), logins.get(0).get("username"));
        // Still only one register: the restart reused the stored guest.
        assertEquals(1, StubServer.requests("v1/user/register").size());
    }
}
