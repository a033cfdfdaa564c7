/*
 * Shows and hides a draggable floating menu ball over an activity's content view, and brings it
 * back when the device is shaken after hiding. showSDKMenu builds, on the UI thread, a container
 * holding a hidden tip bar and the ball view and attaches it to the activity's content view,
 * reusing these views while the activity stays the same. hideSDKMenu hides the ball and, when
 * asked, starts the shared shake listener, whose callback stops listening and calls showSDKMenu
 * again with the activity and location saved by the last show. The ball view reports back through
 * a callback that shows or hides the tip bar, hides the menu, or saves the ball position.
 */
package com.ixtano.tsdk.common.manager;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.m.MenuLocationModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.OBallMoveCallback;
import com.ixtano.tsdk.common.listener.SensorEventListener;
import com.ixtano.tsdk.common.view.MenuBallImageView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Used as one shared instance from getInstance; its view fields belong to whichever activity
 * showSDKMenu last ran for.
 */
public class OFloatMenuManager {
    /**
     * Location codes stored in mLocation and handed to MenuBallImageView; nothing in this class
     * branches on them.
     */
    public static final int LEFT_TOP = 100;
    public static final int LEFT_CENTER = 101;
    public static final int LEFT_BOTTOM = 102;
    public static final int RIGHT_TOP = 103;
    public static final int RIGHT_CENTER = 104;
    public static final int RIGHT_BOTTOM = 105;
    private static OFloatMenuManager mInstance;
    /**
     * Static list handed out by getMessageTypeList; callers get the list object itself, so their
     * changes are seen by every later caller.
     */
    private static List<String> mCloudMessageTypeList = new ArrayList<>();

    /**
     * Content view of the activity the ball is attached to; compared on each show to detect a
     * switch to a different activity.
     */
    private ViewGroup mBallIVRoot;
    private MenuBallImageView mMenuView;
    private RelativeLayout mBallIVRl;
    private RelativeLayout mTipLayout;
    private SensorEventListener mSensorEventListener;
    private Activity mActivity;
    /**
     * Location from the last showSDKMenu, reused when a shake re-shows the menu.
     */
    private int mLocation;

    /**
     * Lazily creates the single manager; the hide paths and the shake callback all go through this
     * instance.
     */
    public static OFloatMenuManager getInstance() {
        if (mInstance == null) {
            synchronized (OFloatMenuManager.class) {
                if (mInstance == null) {
                    mInstance = new OFloatMenuManager();
                }
            }
        }
        return mInstance;
    }

    public MenuBallImageView getMenuView() {
        return mMenuView;
    }

    public List<String> getMessageTypeList() {
        return mCloudMessageTypeList;
    }

    /**
     * Same as hideSDKMenu(true): hides the ball and starts shake listening.
     */
    public void hideSDKMenu() {
        getInstance().hideSDKMenu(true);
    }

    /**
     * Returns at once for a null activity; otherwise all view work is posted to the activity's UI
     * thread, so the views may not exist yet when this method returns.
     */
    public void showSDKMenu(final Activity activity, final int location) {
        if (activity == null) {
            return;
        }
        try {
            mActivity = activity;
            // Saved before posting so hideSDKMenu and the shake callback can use them even before
            // the runnable has run.
            mLocation = location;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Views are created once for each activity. A call with another activity takes
                    // the ball off the earlier activity's content view and builds it anew in this one.
                    if (mBallIVRoot != activity.findViewById(android.R.id.content)) {
                        if (mBallIVRoot != null) {
                            // Detaches the container from the previous activity's root before the
                            // references to it are dropped.
                            mBallIVRoot.removeView(mBallIVRl);
                        }
                        mBallIVRoot = (ViewGroup) activity.findViewById(android.R.id.content);
                        // Clearing all three forces every view below to be rebuilt against the new
                        // activity.
                        mBallIVRl = null;
                        mTipLayout = null;
                        mMenuView = null;
                    }
                    if (mBallIVRl == null) {
                        mBallIVRl = new RelativeLayout(activity);
                    }
                    if (mTipLayout == null) {
                        mTipLayout = new RelativeLayout(activity);

                        // Full width, 56 dp tall, pinned to the bottom of the container.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SODensityUtil.dip2px(activity, 56.0F));
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                        // Background and text are looked up by resource name at run time, so the
                        // named drawable and string must exist in the app's resources.
                        mTipLayout.setBackground(activity.getResources().getDrawable(SOCommonUtil.getRes4Dra(activity, "o_bg_shadow_tip_ball")));
                        mTipLayout.setLayoutParams(layoutParams);

                        TextView textView = new TextView(activity);
                        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                        textView.setText(SOCommonUtil.getRes4LocaleStr(activity, "o_float_tip_move_ball"));
                        textView.setTextColor(Color.WHITE);
                        // Size is given in pixels, scaled from 20 by SODensityUtil; mActivity is
                        // this same activity, set just before posting.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
                        textView.setLayoutParams(textViewParams);

                        mTipLayout.addView(textView);
                        // Starts hidden; only the showTips and hideTips callbacks below change its
                        // visibility.
                        mTipLayout.setVisibility(View.GONE);
                        // Added before the ball, so the ball is drawn above the tip bar where they
                        // overlap.
                        mBallIVRl.addView(mTipLayout);
                    }
                    if (mMenuView == null) {
                        // 这里是本页面的父布局的宽高
                        mMenuView = new MenuBallImageView(activity, location, mBallIVRoot.getWidth(), mBallIVRoot.getHeight(), new OBallMoveCallback() {
                            @Override
                            public void hideMenu() {
                                getInstance().hideSDKMenu(true);
                            }

                            @Override
                            public void hideTips() {
                                mTipLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSaveLocation(int left, int top, int right, int bottom) {
                                HCUtils.setSpMenuLocation(new MenuLocationModel.Builder()
                                        .setLeft(left)
                                        .setTop(top)
                                        .setRight(right)
                                        .build());
                            }

                            @Override
                            public void showTips() {
                                mTipLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        mMenuView.setClickable(true);
                        mBallIVRl.addView(mMenuView);
                        // The container is attached to the root only when the ball is first built;
                        // later shows for the same activity reuse it.
                        mBallIVRoot.addView(mBallIVRl);
                    } else {
                        // Same activity with the ball already built: reset it instead of creating
                        // a new one.
                        mMenuView.reset();
                    }

                    // Makes a ball hidden by hideSDKMenu visible again.
                    if (mMenuView.getVisibility() != View.VISIBLE) {
                        mMenuView.setVisibility(View.VISIBLE);
                    }
                }
            });

        } catch (Exception ex) {
            // Only exceptions thrown while posting the runnable land here; those inside run()
            // happen later on the UI thread.
            ex.printStackTrace();
            Log.e("HCSDK >>>>", "showSDKMenu() Exception: " + ex.getMessage());
        }
    }

    /**
     * Does nothing before the first showSDKMenu, since mActivity is set only there. The hide is
     * posted to the UI thread, while the shake listener is set up on the calling thread.
     */
    public void hideSDKMenu(boolean isStartListener) {
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMenuView != null && mMenuView.getVisibility() != View.GONE) {
                            mMenuView.setVisibility(View.GONE);
                        }
                    }
                });
                // start listener shake
                if (isStartListener) {
                    // Built once and kept; its callback reads mActivity and mLocation when the
                    // shake happens, so it re-shows the menu for the latest activity.
                    if (mSensorEventListener == null) {
                        mSensorEventListener = SensorEventListener.getInstance(mActivity)
                                .setOnShakeListener(new SensorEventListener.OnShakeListener() {
                                    @Override
                                    public void onShake() {
                                        // Stops listening first so further shakes do not call
                                        // showSDKMenu again until the next hide starts it.
                                        mSensorEventListener.stop();
                                        OFloatMenuManager.getInstance().showSDKMenu(mActivity, mLocation);
                                    }
                                });
                    }
                    // Runs on every hide with the flag set; stop in the shake callback is what
                    // turns listening off again.
                    mSensorEventListener.start();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("HCSDK >>>>", "hideSDKMenu() Exception: " + ex.getMessage());
        }
    }


}
