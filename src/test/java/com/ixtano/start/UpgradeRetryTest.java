/*
 * Starts the game with StubServer stopped, so the upgrade check fails and an HCDialog offers a
 * retry. A second start puts a new game Activity on top, and the failure must then show on a
 * dialog belonging to that Activity. With the server running again, tapping Retry on that newest
 * dialog must lead to loginSuccess and close it.
 */
package com.ixtano.start;

import static org.junit.Assert.assertFalse;

import android.content.ContextWrapper;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;

import org.junit.Test;

/** J3: a failed upgrade check offers a retry, and the start goes on once it passes. */
public class UpgradeRetryTest extends GameTest {

    @Test
    public void failedCheckIsRetried() throws Exception {
        StubServer.stop();
        startGame();
        HCDialog dialog = waitForDialog(HCDialog.class);
        assertFalse(game.callbacks.contains("loginSuccess"));

        // the game opened again on top checks again: the failure shows on that screen, with its own Retry
        startGame();
        // The dialog's context is a ContextWrapper. Because startGame reassigned game, a base
        // context equal to game tells the new dialog apart from the one shown for the first
        // Activity.
        waitUntil("the failure on the new screen", () -> shownDialog() != null
                && ((ContextWrapper) shownDialog().getContext()).getBaseContext() == game);
        dialog = (HCDialog) shownDialog();

        StubServer.start();
        tap("Retry");
        waitForCallback("loginSuccess");
        assertFalse(dialog.isShowing());
    }
}
