/*
 * Runs MediaApiManager against MediaStoreStandIn, registered under the media store authority,
 * saving four images and then querying, checking and deleting them by app id and file name. The
 * gallery assigns row ids in save order from 1, which the later checks rely on: file(2) is the
 * second save and id 5 the fifth. Every delete callback appends to one list, so its final contents
 * record which deletes completed and in what order.
 */
package com.ixtano.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.ixtano.util.mediaapi.MediaApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J55: MediaApiManager saves an image to the gallery, finds it by name (not an expired one) and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MediaApiTest {

    @Test
    public void savesFindsAndDeletesImages() {
        MediaStoreStandIn gallery = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MediaApiManager media = MediaApiManager.getInstance();
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);

        media.saveImage(game, picture, "1002_7.png");
        media.saveImage(game, picture, "1002_8.png");
        media.saveImage(game, picture, "expired1002_7.png");
        media.saveImage(game, picture, "1003_9.png");
        // Decoding row 2's file gives the 30-pixel width, so the bitmap was written through the
        // provider's openFile.
        assertEquals(30, BitmapFactory.decodeFile(gallery.file(2).getPath()).getWidth());

        assertTrue(media.isExist(game, "1002", "1002_8.png"));
        assertFalse(media.isExist(game, "1002", "1003_9.png"));
        // trade 7 has expired: the first image still valid is trade 8's
        assertEquals("1002_8.png", media.queryImageName(game, "1002"));

        List<String> deleted = new ArrayList<>();
        media.deleteImageName(game, "1002", "1002_8.png", () -> deleted.add("1002_8.png"));
        assertFalse(media.isExist(game, "1002", "1002_8.png"));
        // With 1002_8 gone, only 1002_7 is left, and it has an expired row, so the query answers
        // an empty string.
        assertEquals("", media.queryImageName(game, "1002"));

        // no name: every image of the app id goes, expired ones too
        media.deleteImageName(game, "1002", null, () -> deleted.add("all"));
        // Both deletes of 1002 images ran their callbacks, in call order.
        assertEquals(List.of("1002_8.png", "all"), deleted);
        // Rows 1 to 3 belonged to app id 1002 and are gone; only row 4, of the other app id,
        // remains.
        assertEquals(List.of("1003_9.png"), new ArrayList<>(gallery.names.values()));

        // another app's image: the player is asked to allow the delete; a refusal asks no more, and deletes nothing
        media.saveImage(game, picture, "1003_10.png");
        // Row 5 is the image just saved, and marking it foreign makes its delete throw.
        gallery.foreign.add(5L);
        media.deleteImageName(game, "1003", "1003_10.png", () -> deleted.add("1003_10.png"));
        media.onActivityResult(999, Activity.RESULT_CANCELED, null);
        // One refusal is counted: after the cancelled result the manager does not try the delete
        // again.
        assertEquals(1, gallery.refused);
        // allowed: the delete goes through
        gallery.foreign.clear();
        media.onActivityResult(999, Activity.RESULT_OK, null);
        assertEquals(List.of("1002_8.png", "all", "1003_10.png"), deleted);
    }
}
