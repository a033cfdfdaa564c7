/*
 * Logs in a second time with a stub account, so the login answer carries a menu with a badge. It
 * then calls BSDK's showSDKBall by reflection to add the ball to the activity. A simulated tap on
 * the ball opens its popup, and the test waits until an item's top icon is a Glide drawable.
 * Clicking the item must redraw it and start BrowserActivity with the item's page url.
 */
package com.ixtano.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.ixtano.hc.a.BrowserActivity;
import com.ixtano.hc.base.BSDK;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.v.MenuBallImageView;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;

import org.junit.Test;

import java.lang.reflect.Method;

/**
 * J8: BSDK's own bubble menu, as a domestic SDK type shows it (OSDK puts its own ball in its place, so the test calls
 * BSDK's ball directly): its items come from the login answer's center, their icons load through Glide, a tap opens
 * the item's page in BrowserActivity.
 */
public class BubbleMenuTest extends GameTest {

    @Test
    public void menuItemsFromTheLoginShowTheirIconsAndOpenTheirPages() throws Exception {
        StubServer.addAccount("player1", "secret1");
        // The badge switch gives the menu item a red dot, which the click must clear.
        StubServer.set(StubServer.Switch.MENU_BADGE, true);
        startGame();
        waitForCallback("loginSuccess");
        // The menu list is awaited below because this login answers asynchronously; a Handler on
        // the main looper is passed to it.
        HCNetWorkUtils.getInstance().doLogin(game, "player1", "secret1", new Handler(Looper.getMainLooper()), true);
        waitUntil("the menu of the login", () -> !HCUtils.getMenuModelList().isEmpty());

        // Reflection is used because showSDKBall is not reachable from here; the method is static,
        // hence the null receiver.
        Method showSDKBall = BSDK.class.getDeclaredMethod("showSDKBall", Activity.class, int.class);
        showSDKBall.setAccessible(true);
        showSDKBall.invoke(null, game, MenuBallImageView.RIGHT_CENTER);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The ball's layer is a RelativeLayout appended as the last child of the content view.
        waitUntil("the ball", () -> content.getChildAt(content.getChildCount() - 1) instanceof RelativeLayout);
        // its layer, added last: the tip, then the ball
        MenuBallImageView ball = (MenuBallImageView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1);

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make one tap, which opens the ball's popup.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 200, 0));
        TextView item = withText(ball.popupWindow.getContentView(), "User center");
        // Compound drawable index 1 is the top drawable; it becomes a GlideDrawable once Glide has
        // loaded the icon.
        waitUntil("the item's icon", () -> item.getCompoundDrawables()[1] instanceof GlideDrawable);

        // Clearing the flag first means the check below sees only the redraw caused by the click.
        shadowOf(item).clearWasInvalidated();
        item.performClick(); // its red dot goes at once
        assertTrue(shadowOf(item).wasInvalidated());
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.example/center", page.getStringExtra("url"));
    }
}
