/*
 * Calls OSDK.shareFacebook twice and answers the started share activity through Robolectric's
 * receiveResult, checking the game's last callback each time. A link share answered with RESULT_OK
 * must give shareSuccess. A share of one 4 by 4 bitmap answered with RESULT_CANCELED must give
 * shareFailure with a cancel message.
 */
package com.ixtano.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;

import java.util.List;

/** J54: shareFacebook opens Facebook's share dialog through FacebookManager; the game hears the outcome. */
public class FacebookShareTest extends GameTest {

    @Test
    public void shareIsHeardByTheGame() {
        startGame();
        waitForCallback("loginSuccess");
        OSDK.getInstance().shareFacebook(null, null, "Title", "Come and play", "", "https://h5.example/invite");
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals("com.facebook.share.SHARE", share.getAction());
        shadowOf(game).receiveResult(share, Activity.RESULT_OK, null);
        // The callback string keeps a trailing space, so an empty message still follows the name.
        assertEquals("shareSuccess ", game.callbacks.get(game.callbacks.size() - 1));

        // A bitmap list with empty texts is accepted and still starts the share activity.
        OSDK.getInstance().shareFacebook(List.of(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)), null, "", "", "", "");
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("shareFailure share cancel", game.callbacks.get(game.callbacks.size() - 1));
    }
}
