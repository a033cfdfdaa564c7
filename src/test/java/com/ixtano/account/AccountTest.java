package com.ixtano.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.ixtano.hc.base.HC;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.common.dialog.OUserCenterDialog;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** What the account jobs' tests do on the SDK's screens: type, tap rows, the float ball and menu items, follow a page's links. */
abstract class AccountTest extends GameTest {

    private static View screen() {
        return shownDialog().getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the field showing this hint on the dialog on top. */
    static void type(String hint, String text) {
        EditText field = find(screen(), v -> v instanceof EditText && hint.contentEquals(((EditText) v).getHint()));
        assertNotNull("no field \"" + hint + "\" on screen", field);
        field.setText(text);
    }

    /** Taps the text on the dialog on top, or the row holding it where the row takes the tap. */
    static void press(String text) {
        View view = withText(screen(), text);
        assertNotNull("no \"" + text + "\" on screen: " + texts(screen()), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The player's sign-in screen answers with the account its stand-in holds (none: cancelled). */
    void answerSignIn() {
        waitUntil("the sign-in screen", () -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
    }

    /** The game shows the float ball and the player taps it (a touch down and up in one place). */
    OUserCenterDialog openUserCenter() {
        HC.getInstance().showBallMenu(game, OFloatMenuManager.RIGHT_CENTER);
        waitUntil("the ball", () -> OFloatMenuManager.getInstance().getMenuView() != null);
        View ball = OFloatMenuManager.getInstance().getMenuView();
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        return waitForDialog(OUserCenterDialog.class);
    }

    /** The items the menu grid of the dialog on top shows, in order. */
    static List<String> menu() {
        GridView grid = find(screen(), v -> v instanceof GridView);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            items.addAll(texts(grid.getAdapter().getView(i, null, grid)));
        }
        return items;
    }

    static void tapMenu(String text) {
        int position = menu().indexOf(text);
        assertTrue("no menu item \"" + text + "\": " + menu(), position >= 0);
        GridView grid = find(screen(), v -> v instanceof GridView);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The page follows a link (e.g. "kwsdk://close_window"). */
    static void follow(WebView page, String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    long heard(String prefix) {
        return game.callbacks.stream().filter(c -> c.startsWith(prefix)).count();
    }

    static boolean shows(String text) {
        return withText(screen(), text) != null;
    }
}
