/*
 * Walks the float ball through one session on a device with an accelerometer: it is shown over the
 * game's content, dragged, tapped, hidden, shaken back, given a red dot by a push and finally
 * shown over another activity. touch and shake feed raw touch and sensor events straight to the
 * views and listeners, so the ball's own handling decides each outcome. The steps share one ball
 * and run in order, each starting from the state the previous one left.
 */
package com.ixtano.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.base.HC;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.dialog.OUserCenterDialog;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.view.MenuBallImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Map;

/** J8: the float ball over the game: tip while dragging, saved position, tap → user center, hide and shake, push red dot, next activity. */
public class FloatBallTest extends GameTest {

    private static final String TIP = "Drag the ball here to hide it";

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Event time and down time are the same moment; the last argument, 0, is the meta state,
        // so no modifier keys are held.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void shake(SensorManager sensors, float x) throws InterruptedException {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 0}).build());
        Thread.sleep(60); // the listener takes one sample each 50 ms
    }

    @Test
    public void ballDragsTapsHidesAndShowsItsRedDot() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without this shadow accelerometer getDefaultSensor would have no sensor to return, and
        // shake would have nothing to send on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        startGame();
        waitForCallback("loginSuccess");

        HC.getInstance().showBallMenu(game, OFloatMenuManager.RIGHT_CENTER);
        waitUntil("the ball", () -> OFloatMenuManager.getInstance().getMenuView() != null);
        MenuBallImageView ball = OFloatMenuManager.getInstance().getMenuView();
        RelativeLayout layer = (RelativeLayout) ball.getParent();
        // The ball's layer sits straight on the activity's content view, which the last step
        // relies on when it looks for the ball there.
        assertTrue(layer.getParent() == game.findViewById(android.R.id.content));
        assertNull(withText(layer, TIP));

        // drag up and left: the tip shows while moving, the ball sticks to the left edge and its place is saved
        touch(ball, MotionEvent.ACTION_DOWN, 300, 300);
        touch(ball, MotionEvent.ACTION_MOVE, 150, 200);
        assertNotNull(withText(layer, TIP));
        touch(ball, MotionEvent.ACTION_UP, 150, 200);
        assertNull(withText(layer, TIP));
        String saved = game.getSharedPreferences("hc_info", Context.MODE_PRIVATE).getString("hc_save_menu_location", null);
        assertNotNull(saved);
        // fastjson parses the saved number as an Integer, so it is compared with the int 0 rather
        // than a string.
        assertEquals(0, JSON.parseObject(saved, Map.class).get("left"));
        assertEquals(0, ((RelativeLayout.LayoutParams) ball.getLayoutParams()).leftMargin);

        // a tap opens the user center
        touch(ball, MotionEvent.ACTION_DOWN, 20, 200);
        // The up lands 2 px right and 1 px below the down point, close enough to be taken as a tap
        // instead of another drag.
        touch(ball, MotionEvent.ACTION_UP, 22, 201);
        waitForDialog(OUserCenterDialog.class).dismiss();

        // hidden by the game, shown again by a shake
        HC.getInstance().hideBallMenu();
        waitUntil("the ball hidden", () -> ball.getVisibility() == View.GONE);
        shake(sensors, 0);
        // Two samples 60 apart on the x axis; the sleep in shake lets each be taken as its own
        // sample.
        shake(sensors, 60);
        waitUntil("the ball shown again", () -> ball.getVisibility() == View.VISIBLE);

        // a push for this player: red dot
        assertFalse(ball.isShowRedDot());
        // The message is addressed to the logged-in player's openid, which is what makes the dot
        // show on this ball.
        CMSDK.getInstance().setLocalMessage("1", HCUtils.getUserModel().getOpenid());
        assertTrue(ball.isShowRedDot());

        // the game's next activity shows the ball over its own content
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        HC.getInstance().showBallMenu(next, OFloatMenuManager.RIGHT_CENTER);
        waitUntil("the ball over the next activity", () -> find(next.findViewById(android.R.id.content), MenuBallImageView.class) != null);
        // The ball has moved, so it is no longer under the game's content.
        assertNull(find(game.findViewById(android.R.id.content), MenuBallImageView.class));
    }
}
