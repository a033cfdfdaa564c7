/*
 * Drives the exit flow end to end with the stub server's quit picture switched on. After login,
 * exit shows the picture dialog, and a tap on the loaded picture starts a view intent for its
 * page. Keep playing only closes the dialog, and a second exit with Quit game reports exit to the
 * game. A fresh start afterwards checks that the next exit dialog is built on the new game
 * activity rather than the one that quit.
 */
package com.ixtano.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixtano.hc.base.HC;
import com.ixtano.hc.d.HCWithImageDialog;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;
import com.ixtano.util.common.SOCommonUtil;

import org.junit.Test;

/** J6: with the config's quit_config the exit dialog shows its picture, which opens its page; quitting ends the game. */
public class ExitWithImageTest extends GameTest {

    @Test
    public void quitConfigGivesTheExitDialogWithItsPicture() {
        StubServer.set(StubServer.Switch.QUIT_IMAGE, true);
        startGame();
        waitForCallback("loginSuccess");

        HC.getInstance().exit(game);
        HCWithImageDialog dialog = waitForDialog(HCWithImageDialog.class);
        ImageView image = dialog.findViewById(SOCommonUtil.getRes4Id(game, "hc_dialog_image"));
        // The picture is fetched after the dialog shows, so the drawable only becomes a
        // BitmapDrawable later; reading it at once would fail.
        waitUntil("the picture", () -> image.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        image.performClick();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://h5.example/quit", page.getDataString());

        tap("Keep playing");
        assertFalse(dialog.isShowing());
        HC.getInstance().exit(game);
        tap("Quit game");
        waitForCallback("exit");

        // the game opened again on top: its exit asks on that screen
        startGame();
        waitForCallback("loginSuccess");
        HC.getInstance().exit(game);
        waitUntil("the exit dialog on the new screen",
                () -> shownDialog() != null && ((ContextWrapper) shownDialog().getContext()).getBaseContext() == game);
    }
}
