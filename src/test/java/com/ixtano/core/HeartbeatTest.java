/*
 * Checks the heartbeat against the stub server with a one-second status interval. Beats carry the
 * login's access token and app id, a warning alert is closed by Confirm, and a quitting alert's
 * Confirm reports exit to the game. alertShown reads the texts of whichever dialog is on top, so
 * each check sees the current alert only.
 */
package com.ixtano.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** J5: after login the SDK beats every status_interval; each alert shows its own text, one that says quit ends the game through HCCallback.exit. */
public class HeartbeatTest extends GameTest {

    private static boolean alertShown(String text) {
        Dialog dialog = shownDialog();
        return dialog != null && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void heartbeatAlertThatSaysQuitEndsTheGame() {
        StubServer.setStatusInterval(1);
        startGame();
        waitForCallback("loginSuccess");

        // Two beats are awaited so that both the first beat and a repeated one can be checked.
        waitUntil("two heartbeats", () -> StubServer.requests("v1/user/heartbeat").size() >= 2);
        List<Map<String, String>> beats = StubServer.requests("v1/user/heartbeat");
        assertEquals(HCUtils.getAccesstoken(), beats.get(0).get("accesstoken"));
        assertEquals("1002", beats.get(1).get("app_id"));
        assertFalse(alertShown("Time to rest"));

        // a first alert that only warns: Confirm closes it
        StubServer.setAlert("Played 2 hours", 0);
        waitUntil("the warning", () -> alertShown("Played 2 hours"));
        tap("Confirm");
        assertFalse(alertShown("Played 2 hours"));

        // then one that says quit: its own text, and Confirm ends the game
        StubServer.setAlert("Time to rest", 1);
        waitUntil("the alert", () -> alertShown("Time to rest"));
        // Before Confirm, the alert alone must not end the game.
        assertFalse(game.callbacks.contains("exit"));
        tap("Confirm");
        waitForCallback("exit");
    }
}
