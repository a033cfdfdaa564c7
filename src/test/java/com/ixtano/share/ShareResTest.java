/*
 * Drives OSDK.shareRes with text, two images, one video and an empty path, and reads the intent
 * inside each chooser the game starts. This shows how the action is chosen: ACTION_SEND for text
 * or a single file, ACTION_SEND_MULTIPLE for several files, and no chooser at all when no usable
 * path remains. A chooser answered with RESULT_OK gives shareSuccess.
 */
package com.ixtano.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** J52: shareRes puts text or the files' FileProvider URIs in a chooser; the game hears shareSuccess or shareFailure. */
public class ShareResTest extends GameTest {

    @Test
    public void textAndFilesGoToTheChooser() throws Exception {
        startGame();
        waitForCallback("loginSuccess");
        // With an empty file list, only the text is shared.
        OSDK.getInstance().shareRes(List.of(), "Come and play", "text/plain");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("Come and play", text.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("shareSuccess ", game.callbacks.get(game.callbacks.size() - 1));

        File a = new File(game.getFilesDir(), "a.png");
        File b = new File(game.getCacheDir(), "b.png");
        a.createNewFile();
        b.createNewFile();
        // The empty string between the two paths is dropped, leaving two uris in list order: a
        // under the files root and b under the cache root.
        OSDK.getInstance().shareRes(List.of(a.getPath(), "", b.getPath()), null, "image/*");
        Intent images = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.getAction());
        ArrayList<Uri> uris = images.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals(List.of(Uri.parse("content://com.ixtano.provider/files/a.png"), Uri.parse("content://com.ixtano.provider/cache/b.png")), uris);

        OSDK.getInstance().shareRes(List.of(a.getPath()), null, "video/*");
        Intent video = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, video.getAction());
        assertEquals(Uri.parse("content://com.ixtano.provider/files/a.png"), video.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        // no file to share: a failure and no chooser
        OSDK.getInstance().shareRes(List.of(""), null, "image/*");
        // The only path is empty, so no chooser starts, and the failure message names the type and
        // a count of 0.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("shareFailure share error: image/* size 0", game.callbacks.get(game.callbacks.size() - 1));
    }
}
