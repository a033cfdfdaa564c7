/*
 * Sets a forced upgrade on StubServer, starts the game and checks the resulting HCDialog. The
 * dialog must show the description, stay up on Back, and on Confirm start an ACTION_VIEW intent
 * for the download URL while remaining open. The app config must still load, but no callback may
 * reach the game. A second start, made after the server's upgrade changed, must show the new text
 * and open the new URL.
 */
package com.ixtano.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;

import org.junit.Test;

/** J3: a forced upgrade stops the game at a dialog that opens the download. */
public class UpgradeTest extends GameTest {

    @Test
    public void forcedUpgradeOpensTheDownloadAndGoesNoFurther() {
        StubServer.setUpgrade("New version", "Please update", "https://h5.example/download/game.apk");
        startGame();
        HCDialog dialog = waitForDialog(HCDialog.class);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Please update"));

        // onBackPressed is called directly; the isShowing check right after it shows that Back
        // does not dismiss this dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        tap("Confirm");
        // getNextStartedActivity takes the oldest intent that Robolectric recorded for this
        // Activity and removes it from the record.
        Intent download = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://h5.example/download/game.apk", download.getDataString());
        assertTrue(dialog.isShowing());
        // the config arrives, but no login goes on past the upgrade
        waitUntil("the config", () -> HCUtils.getConfigModel() != null);
        // No callback at all, even after the config has arrived, shows that the start stops at the
        // upgrade rather than merely running late.
        assertTrue(game.callbacks.isEmpty());

        // the game opened again on top, with a newer version out: its own dialog tells of that one
        StubServer.setUpgrade("New version", "Please update to 2.0", "https://h5.example/download/game2.apk");
        // startGame replaces game with a new Activity, so the intent read at the end comes from
        // that Activity's own record and cannot be the first download.
        startGame();
        waitUntil("the newer version", () -> texts(screen()).contains("Please update to 2.0"));
        tap("Confirm");
        assertEquals("https://h5.example/download/game2.apk", shadowOf(game).getNextStartedActivity().getDataString());
    }
}
