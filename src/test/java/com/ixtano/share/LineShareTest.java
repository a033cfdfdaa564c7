/*
 * Calls OSDK.shareLine for text, for an image in the app's files directory and for a file outside
 * it, and reads the intent wrapped in each started chooser. Text goes in EXTRA_TEXT. The image
 * goes as a content uri in EXTRA_STREAM, with its mime type. A path the provider does not cover
 * gives shareFailure at once.
 */
package com.ixtano.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;

import java.io.File;

/** J53: shareLine opens the chooser LineManager builds, for text or an image; the game hears shareSuccess. */
public class LineShareTest extends GameTest {

    @Test
    public void textAndImageGoToTheChooser() throws Exception {
        startGame();
        waitForCallback("loginSuccess");
        OSDK.getInstance().shareLine("", "https://h5.example/invite", "text/plain");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("https://h5.example/invite", text.getStringExtra(Intent.EXTRA_TEXT));
        // Even a cancelled chooser gives shareSuccess, so the result code does not decide the
        // outcome here.
        shadowOf(game).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("shareSuccess ", game.callbacks.get(game.callbacks.size() - 1));

        File image = new File(game.getFilesDir(), "shot.png");
        // An empty file is enough, since only its path is turned into a uri.
        image.createNewFile();
        OSDK.getInstance().shareLine(image.getPath(), "", "image/*");
        Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/*", send.getType());
        // The uri is the provider's files root plus the file name, so getFilesDir maps to that
        // root.
        assertEquals(Uri.parse("content://com.ixtano.provider/files/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        // a file the provider does not share is a failure
        OSDK.getInstance().shareLine("/proc/version", "", "image/*");
        // Only the start of the message is fixed; the rest carries the error text.
        assertTrue(game.callbacks.get(game.callbacks.size() - 1).startsWith("shareFailure share error: "));
    }
}
