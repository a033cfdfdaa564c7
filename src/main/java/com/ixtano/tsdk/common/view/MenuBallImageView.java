/*
 * Places a 42 dp ball inside its parent through left and top margins (mMarginLeft, mMarginTop),
 * which setLocation always clamps to the parent. reset picks the starting position, either from
 * the saved location or from the location constant. onTouchEvent turns a drag into new margins
 * and, on release, into a tap, a hide request or a snap to an edge. OBallMoveCallback receives the
 * show-tips, hide-tips, hide-menu and save events. Unread message keys live in the float menu
 * manager's list: onDraw reads it for the red dot, and refreshRedDot saves it.
 */
package com.ixtano.tsdk.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtano.hc.m.MenuLocationModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.OBallMoveCallback;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * Oversea float ball, placed in a RelativeLayout parent by its left and top margins like the
 * domestic com.ixtano.hc.v.MenuBallImageView. A tap opens the user center and a drag moves the
 * ball. Dropped in the middle of the parent it asks to be hidden; dropped elsewhere it sticks to
 * the nearer side edge and its position goes to onSaveLocation. A red dot shows while the user
 * has unread messages.
 */
public class MenuBallImageView extends ImageView {
    private Activity mActivity;
    private OBallMoveCallback mOBallMoveCallback;
    /**
     * One of the OFloatMenuManager position constants. It is used only when no location has been
     * saved.
     */
    private int mLocation;
    private int mBallSize; // 悬浮球大小
    /**
     * Parent size in px. Each touch down refreshes it from the laid-out parent, and all clamping,
     * hiding and snapping use it.
     */
    private int mParentWidth;
    private int mParentHeight;
    private int mMarginLeft;
    private int mMarginTop;
    private int mFirstX;
    private int mFirstY; // 按下时的x，y坐标
    /**
     * Margins at touch down. A move adds the finger's offset to these, not to the current margins.
     */
    private int mDownMarginLeft;
    private int mDownMarginTop; // 按下时的margin
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * parentWidth and parentHeight may be 0 when the parent is not laid out yet. The display size
     * is used then, until a touch reads the parent's size.
     */
    public MenuBallImageView(Activity activity, int location, int parentWidth, int parentHeight, OBallMoveCallback ballMoveCallback) {
        super(activity);
        mActivity = activity;
        mLocation = location;
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;
        mOBallMoveCallback = ballMoveCallback;
        mBallSize = SODensityUtil.dip2px(activity, 42);
        mPaint.setColor(Color.RED);
        setBackgroundResource(SOCommonUtil.getRes4Mip(activity, "hc_bubble_normal"));
        // 上次保存的未读消息
        for (String key : Utils.getInstance().getOFloatMessageTypeList()) {
            // Merging one key at a time keeps the keys already in the manager's list and adds each
            // saved key only once.
            if (!OFloatMenuManager.getInstance().getMessageTypeList().contains(key)) {
                OFloatMenuManager.getInstance().getMessageTypeList().add(key);
            }
        }
        // reset needs mBallSize and the parent size, so it has to run after both are set.
        reset();
    }

    /**
     * Puts the ball back at the saved position, or at the start corner when none is saved.
     */
    public void reset() {
        if (mParentWidth <= 0 || mParentHeight <= 0) {
            mParentWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
            mParentHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        }
        MenuLocationModel menuLocation = HCUtils.getSpMenuLocation();
        // A saved left of 0 or less means the left edge. Otherwise the left margin is rebuilt from
        // the saved right gap; for example, width 1920, ball 126 and right 0 give 1920 − 126 − 0 =
        // 1794.
        if (menuLocation != null) {
            // A ball saved on the right edge stays on the right edge if the width has changed.
            mMarginLeft = menuLocation.getLeft() <= 0 ? 0 : mParentWidth - mBallSize - menuLocation.getRight();
            // The saved top is taken unchanged; setLocation clamps it if the parent is now
            // shorter.
            mMarginTop = menuLocation.getTop();
        } else {
            // A constant that matches none of these cases ends up at the top-left corner, through
            // both else branches.
            boolean isRight = mLocation == OFloatMenuManager.RIGHT_TOP || mLocation == OFloatMenuManager.RIGHT_CENTER
                    || mLocation == OFloatMenuManager.RIGHT_BOTTOM;
            mMarginLeft = isRight ? mParentWidth - mBallSize : 0;
            if (mLocation == OFloatMenuManager.LEFT_CENTER || mLocation == OFloatMenuManager.RIGHT_CENTER) {
                // Vertically centred; for example, a 1080 px parent and a 126 px ball give 540 −
                // 63 = 477.
                mMarginTop = mParentHeight / 2 - mBallSize / 2;
            } else if (mLocation == OFloatMenuManager.LEFT_BOTTOM || mLocation == OFloatMenuManager.RIGHT_BOTTOM) {
                mMarginTop = mParentHeight - mBallSize;
            } else {
                mMarginTop = 0;
            }
        }
        setLocation();
        // Redraws so the red dot matches the current unread state.
        postInvalidate();
    }

    /**
     * True while the logged-in user has an unread message (a key openid + type in the float
     * menu's message list).
     */
    public boolean isShowRedDot() {
        UserModel userModel = HCUtils.getUserModel();
        if (userModel == null || userModel.getOpenid() == null) {
            return false;
        }
        for (String key : OFloatMenuManager.getInstance().getMessageTypeList()) {
            // Keys are matched by prefix, so messages for another openid never show the dot. An
            // empty list hides it.
            if (key.startsWith(userModel.getOpenid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the float menu's message list and redraws the dot. Safe off the UI thread.
     */
    public void refreshRedDot() {
        // Stores the current list so the constructor can restore the unread keys next time.
        Utils.getInstance().setOFloatMessageTypeList(OFloatMenuManager.getInstance().getMessageTypeList());
        postInvalidate();
    }

    /**
     * Keeps the ball inside the parent, then applies the margins.
     */
    private void setLocation() {
        // When the parent is narrower than the ball, min gives a negative value and max turns it
        // into 0, so the ball sits at the left edge.
        mMarginLeft = Math.max(0, Math.min(mMarginLeft, mParentWidth - mBallSize));
        mMarginTop = Math.max(0, Math.min(mMarginTop, mParentHeight - mBallSize));
        // New params each time, with only the left and top rules, so earlier rules and margins
        // never carry over.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mBallSize, mBallSize);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.setMargins(mMarginLeft, mMarginTop, 0, 0);
        setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowRedDot()) {
            // A circle of radius 12 px, 5 px in from the top-right corner, as on the domestic ball.
            canvas.drawCircle(getWidth() - 17, 17, 12, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dx and dy only matter for MOVE and UP. On DOWN they are measured from the previous
        // gesture's start and are not used.
        int dx = (int) event.getRawX() - mFirstX;
        int dy = (int) event.getRawY() - mFirstY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View parent = (View) getParent();
                // The size is taken only from a laid-out parent; otherwise the earlier value,
                // possibly the display fallback, stays.
                if (parent != null && parent.getWidth() > 0 && parent.getHeight() > 0) {
                    mParentWidth = parent.getWidth();
                    mParentHeight = parent.getHeight();
                }
                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();
                mDownMarginLeft = mMarginLeft;
                mDownMarginTop = mMarginTop;
                break;
            case MotionEvent.ACTION_MOVE:
                // Because the new margins start from the down margins, clamping during the drag
                // never builds up: moving the finger back brings the ball back under it.
                mMarginLeft = mDownMarginLeft + dx;
                mMarginTop = mDownMarginTop + dy;
                setLocation();
                // Tips appear once the finger has moved more than 8 px on both axes.
                if (Math.abs(dx) > 8 && Math.abs(dy) > 8) {
                    mOBallMoveCallback.showTips();
                }
                break;
            case MotionEvent.ACTION_UP:
                mOBallMoveCallback.hideTips();
                // Under 8 px on both axes counts as a tap.
                if (Math.abs(dx) < 8 && Math.abs(dy) < 8) {
                    // A tap keeps the margins the last MOVE set, with no snap and no save. A move
                    // of exactly 8 px on either axis is not a tap.
                    CMDialogUtils.getInstance().showUserCenterDialog(mActivity);
                    break;
                }
                // Dropped with its centre in the 2 × 40 dp square around the parent's centre: hide.
                int offset = SODensityUtil.dip2px(mActivity, 40);
                // At density 3 the offset is 120 px. On a 1920 × 1080 parent with a 126 px ball,
                // this means a left margin of 778 to 1016 and a top margin of 358 to 596. The ball
                // is neither snapped nor saved before hideMenu.
                if (Math.abs(mMarginLeft + mBallSize / 2 - mParentWidth / 2) < offset
                        && Math.abs(mMarginTop + mBallSize / 2 - mParentHeight / 2) < offset) {
                    mOBallMoveCallback.hideMenu();
                    break;
                }
                // 贴边
                mMarginLeft = mMarginLeft + mBallSize / 2 <= mParentWidth / 2 ? 0 : mParentWidth - mBallSize;
                // A centre at or left of the middle snaps to 0, anything else to the parent width
                // minus the ball. For example, width 1920, ball 126 and margin 800 give a centre
                // of 863 ≤ 960, so the margin becomes 0.
                setLocation();
                // Passes the left, top, right and bottom gaps. A ball snapped to the right has a
                // right gap of 0, which reset later uses to rebuild its left margin.
                mOBallMoveCallback.onSaveLocation(mMarginLeft, mMarginTop, mParentWidth - mBallSize - mMarginLeft,
                        mParentHeight - mBallSize - mMarginTop);
                break;
            default:
                break;
        }
        // Returning true takes every event, so a tap is handled here and not through a click
        // listener.
        return true;
    }
}
