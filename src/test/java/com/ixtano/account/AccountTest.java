/*
 * Gives the account tests shared steps on top of GameTest: answering the sign-in screen, opening
 * the user center through the float ball, reading and tapping the menu grid, counting callbacks
 * the game heard, and looking for visible text. The helpers act on whatever dialog is on top, so
 * each must run after the screen it expects has appeared.
 */
package com.ixtano.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.ixtano.hc.base.HC;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.common.dialog.OUserCenterDialog;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** What the account jobs' tests do on the SDK's screens: type, tap rows, the float ball and menu items, follow a page's links. */
abstract class AccountTest extends GameTest {

    /** The player's sign-in screen answers with the account its stand-in holds (none: cancelled). */
    void answerSignIn() {
        // Polls until the game has started an activity for a result, so no result is sent before
        // the request exists.
        waitUntil("the sign-in screen", () -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        // The request's own intent is sent back as the result data, with RESULT_OK.
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
    }

    /** The game shows the float ball and the player taps it (a touch down and up in one place). */
    OUserCenterDialog openUserCenter() {
        HC.getInstance().showBallMenu(game, OFloatMenuManager.RIGHT_CENTER);
        // The ball's view is waited for before any touch is sent to it.
        waitUntil("the ball", () -> OFloatMenuManager.getInstance().getMenuView() != null);
        View ball = OFloatMenuManager.getInstance().getMenuView();
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // Returns once the user center dialog is showing after the tap.
        return waitForDialog(OUserCenterDialog.class);
    }

    /** The items the menu grid of the dialog on top shows, in order. */
    static List<String> menu() {
        GridView grid = find(screen(), GridView.class);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell view is built fresh from the adapter, with no recycled view, and all of
            // its texts are added.
            items.addAll(texts(grid.getAdapter().getView(i, null, grid)));
        }
        return items;
    }

    static void tapMenu(String text) {
        // The index into menu() is used as the adapter position, so each cell is expected to hold
        // exactly one text.
        int position = menu().indexOf(text);
        // The failure message lists the whole menu so a renamed item is easy to spot.
        assertTrue("no menu item \"" + text + "\": " + menu(), position >= 0);
        GridView grid = find(screen(), GridView.class);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    long heard(String prefix) {
        // Counts rather than just checks, so a test can wait for e.g. the second login with
        // heard("loginSuccess") == 2.
        return game.callbacks.stream().filter(c -> c.startsWith(prefix)).count();
    }

    static boolean shows(String text) {
        return withText(screen(), text) != null;
    }
}
