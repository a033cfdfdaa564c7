/*
 * A draggable floating ball that sits in a RelativeLayout and is placed by left, top and right
 * margins, which it recomputes and reapplies on each move. The constructor places it at a start
 * corner and arms a 5 s timer on ghostViewHandler that tucks the ball half past the nearest side
 * edge. A touch down cancels that timer, and a drag ending away from the start rearms it. A drag
 * keeps the ball inside its grandparent's bounds, and a short tap opens mMenuLayout in a
 * PopupWindow beside the ball. A drag through a square around the center hides the parent layout
 * once, and OnBallMoveListener is told about large moves and every release.
 */
package com.ixtano.hc.v;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

public class MenuBallImageView extends ImageView {
    /**
     * Start corners accepted by the constructor; any other value makes initCoordinate throw.
     */
    public static final int LEFT_TOP = 100;
    public static final int LEFT_CENTER = 101;
    public static final int LEFT_BOTTOM = 102;
    public static final int RIGHT_TOP = 103;
    public static final int RIGHT_CENTER = 104;
    public static final int RIGHT_BOTTOM = 105;
    protected int mMenuLayoutWidth;
    private int mBallsize = 0; // 按钮图标大小
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * mMarginLeft, mMarginTop and mMarginRight hold the ball's current placement; the snapping,
     * tucking and menu logic read these fields rather than the layout params.
     */
    private int mMarginLeft = 0;
    private int mMarginTop = 0;
    private int mMarginRight = 0; // RelativeLayout的Margin相关参数
    private int mFirstX;
    private int mFirstY; // 按下时的x，y坐标
    private int mLastX;
    private int mLastY; // 最近一次的x，y坐标
    /**
     * Snapshot taken on touch down, so each move adds the total finger offset to it instead of
     * summing per-event deltas.
     */
    private int mLastMarginLeft = 0;
    private int mLastMarginTop = 0; // 上一次的RelativeLayout的Margin左，上值
    private boolean mIsScreenLandscape; // 当前是否是横屏

    private LinearLayout mMenuLayout; // 菜单布局
    public PopupWindow popupWindow = null;
    private Paint mPaint;
    private MenuBallImageView mMenuBallImageView;
    /**
     * Badge radius and position are raw pixels, not dp.
     */
    private float mRadius = 12;
    private float pointX = 12;
    private float pointY = 12;
    private int mBadgeCount = 0;
    private Context mContext;
    private int mVirtualBarHeigh; // 虚拟按键栏高度
    private OnBallMoveListener mOnballMoveListener;
    /**
     * Cleared after the first goodbye, so the toast, vibration and hide happen at most once per
     * instance.
     */
    private boolean isSay = true;
    private DisplayMetrics metrics;

    public MenuBallImageView(Context context, int iCorner, OnBallMoveListener onBallMoveListener) {
        super(context);
        // initView runs before mMenuBallImageView and the listener are assigned and uses neither;
        // ghostViewHandler is already built because field initializers run before this constructor
        // body.
        initView(context, iCorner);
        this.mMenuBallImageView = this;
        mOnballMoveListener = onBallMoveListener;
    }

    /**
     * 初始化布局位置
     *
     * @param iCorner 初始化的位置
     */
    private void initCoordinate(int iCorner) {
        // Example with a 126 px ball on a 1080 x 2340 screen: RIGHT_CENTER gives left 1080 - 126 =
        // 954 and top 1170 - 63 = 1107.
        switch (iCorner) {
            case LEFT_TOP:
                mMarginLeft = 0;
                mMarginTop = 0;
                break;
            case LEFT_CENTER:
                mMarginLeft = 0;
                mMarginTop = mScreenHeight / 2 - mBallsize / 2;
                break;
            case LEFT_BOTTOM:
                mMarginLeft = 0;
                mMarginTop = mScreenHeight - mBallsize;
                break;
            case RIGHT_TOP:
                mMarginLeft = mScreenWidth - mBallsize;
                mMarginTop = 0;
                mMarginRight = 0;
                break;
            case RIGHT_CENTER:
                mMarginLeft = mScreenWidth - mBallsize;
                mMarginTop = mScreenHeight / 2 - mBallsize / 2;
                mMarginRight = 0;
                break;
            case RIGHT_BOTTOM:
                mMarginLeft = mScreenWidth - mBallsize;
                mMarginTop = mScreenHeight - mBallsize;
                mMarginRight = 0;
                break;
            default:
                // Thrown before setLocation, so an unknown corner makes construction fail.
                throw new RuntimeException("Params Error in position");
        }
    }

    /**
     * 初始化参数
     *
     * @param context 上下文对象
     * @param iCorner 初始化的位置
     */
    private void initView(Context context, int iCorner) {
        this.mContext = context;
        this.mPaint = new Paint();
        // 42 dp converted to pixels; the ball is a square of this size.
        mBallsize = SODensityUtil.dip2px(mContext, 42);
        // Must come before initCoordinate, which needs the screen size to place right and bottom
        // corners.
        obtainScreenValue();
        initCoordinate(iCorner);
        setLocation();
        setBackgroundResource(SOCommonUtil.getRes4Mip(mContext,"hc_bubble_normal"));
        // First tuck comes after 5 s without a touch; message 0 is the only one ghostViewHandler
        // acts on.
        ghostViewHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * 获取屏幕方向、虚拟按键栏高度及屏幕尺寸
     */
    private void obtainScreenValue() {
        mIsScreenLandscape = SODensityUtil.isScreenLandscape(mContext);
        mVirtualBarHeigh = SODensityUtil.getVirtualBarHeigh(mContext);
        // Fills the size from display metrics only while it is still 0; later touches replace it
        // with the container's size.
        if(mScreenHeight==0||mScreenWidth==0){
            metrics = mContext.getResources().getDisplayMetrics();
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
        }
    }

    /**
     * Shows a toast, vibrates for one second and hides the parent RelativeLayout, which takes the
     * ball out of view; isSay limits this to the first call.
     */
    private void sayGoodbye() {
        if (isSay) {
            Toast.makeText(mContext, "下次再见，奴家会想你的！~", Toast.LENGTH_SHORT).show();
            try {
                Vibrator vibrator = (Vibrator) mContext
                        .getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Assumes the ball's direct parent is a RelativeLayout, as the params built in
            // setLocation require.
            RelativeLayout parent = (RelativeLayout) this.getParent();
            parent.setVisibility(View.GONE);
            parent.clearFocus();
            parent.setFocusable(false);
            isSay = false;
        }
    }

    /**
     * 设置MenuBallView的位置
     */
    private void setLocation() {
        // Both parent-aligned rules below make the margins absolute offsets from the parent's
        // top-left corner.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mBallsize, mBallsize);
        // 让图片在布局左边并与顶部对齐
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0); // 设置默认显示位置
        this.setLayoutParams(lp);

    }

    /**
     * 显示菜单
     */
    @SuppressLint("NewApi")
    private void showBallMenu() {
        // Until setMenuLayout is called, a tap opens nothing and only restarts the 5 s tuck timer.
        if(null == mMenuLayout) {
            ghostViewHandler.sendEmptyMessageDelayed(0, 5000);
            return;
        }
        // The popup is built once per opening: onDismiss sets it back to null, so the next tap
        // builds a new one. The true argument makes it focusable.
        if (popupWindow == null) {
            LinearLayout menu = mMenuLayout;
            popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setAnimationStyle(SOCommonUtil.getRes4Sty(mContext,"hc_pop_ball_anim_style"));
        }
        // The ball hides while the menu shows and comes back in onDismiss.
        mMenuBallImageView.setVisibility(View.GONE);
        // Before opening, the ball snaps fully onto the nearer side: a ball tucked to marginLeft
        // -63 returns to 0, and one on the right goes to width minus ball size.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // 设置View显示的位置
        if (mMarginLeft <= mScreenWidth / 2) {
            mMarginLeft = 0;
        } else {
            mMarginLeft = mScreenWidth - mBallsize;
            mMarginRight = 0;
        }
        lp.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0); // 设置View显示的位置
        this.setLayoutParams(lp);

        int[] location = new int[2];
        // The ball's screen position is the popup's origin on the left side and its y on both
        // sides.
        this.getLocationOnScreen(location);
        int menuLayoutW = 0;
        menuLayoutW = mMenuLayout.getWidth();
        // Before the menu has been laid out its width reads 0, so the width passed to
        // setMenuLayout is used instead.
        if (mMenuLayout.getWidth() == 0) {
            menuLayoutW = mMenuLayoutWidth;
        }
        // mutate() gives these drawables their own state, so changing them does not affect other
        // users of the same resource.
        Drawable leftPopBackground = getResources().getDrawable(SOCommonUtil.getRes4Dra(mContext,"hc_bubble_bg_left")).mutate();
        Drawable rightPopBackground = getResources().getDrawable(SOCommonUtil.getRes4Dra(mContext,"hc_bubble_bg_right")).mutate();
        Drawable transPopBackground = getResources().getDrawable(android.R.color.transparent);
        if (mMarginLeft <= mScreenWidth / 2) {
            mMenuLayout.setBackground(leftPopBackground);
            popupWindow.setBackgroundDrawable(transPopBackground);
            popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, location[0], location[1]);

        } else {
            mMenuLayout.setBackground(rightPopBackground);
            popupWindow.setBackgroundDrawable(transPopBackground);
            // On the right the popup's x is screen width minus menu width, so the menu ends at the
            // right edge; e.g. 1080 - 600 = 480.
            popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, mScreenWidth - menuLayoutW, location[1]);
        }

        setBackgroundResource(SOCommonUtil.getRes4Mip(mContext, "hc_bubble_press"));

        // On dismissal the ball becomes visible again, the popup reference is dropped and the tuck
        // timer is rearmed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                setBackgroundResource(SOCommonUtil.getRes4Mip(mContext, "hc_bubble_press"));

                popupWindow = null;
                ghostViewHandler.sendEmptyMessageDelayed(0, 5000);
                mMenuBallImageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Snaps the ball flush to the nearer side edge after a drag, keeping its top margin and using
     * the grandparent's current size as the screen size; with no grandparent it does nothing.
     */
    public void autoEdge() {
        RelativeLayout mRelativeLayout = (RelativeLayout) this.getParent();
        ViewGroup mContainer = (ViewGroup) mRelativeLayout.getParent();
        if (null == mContainer) {
            return;
        }
        mScreenWidth = mContainer.getWidth();
        mScreenHeight = mContainer.getHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if (mMarginLeft <= mScreenWidth / 2) {
            mMarginLeft = 0;
        } else {
            mMarginLeft = mScreenWidth - mBallsize;
        }
        lp.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0); // 设置View显示的位置
        this.setLayoutParams(lp);
    }

    /**
     * Stores the count only; the badge reflects it the next time the view is drawn.
     */
    public void setBadgeCount(int count) {
        this.mBadgeCount = count;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero or negative count still draws the circle, but in transparent paint.
        if (mBadgeCount > 0) {
            mPaint.setColor(Color.RED);
        } else {
            mPaint.setColor(Color.TRANSPARENT);
        }
        mPaint.setAntiAlias(true);
        // The center sits radius + 5 px in from the right and pointY + 5 = 17 px down; on a 126 px
        // ball that is x = 109.
        canvas.drawCircle(getWidth() - mRadius - 5, pointY + 5, mRadius, mPaint);
    }

    /**
     * Returns true for every event, so the ball keeps receiving MOVE and UP after DOWN.
     */
    @SuppressLint({"ClickableViewAccessibility", "NewApi", "HandlerLeak"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Cancels any pending tuck so the ball cannot jump while it is held.
                ghostViewHandler.removeMessages(0);

                RelativeLayout mRelativeLayout = (RelativeLayout) this.getParent();
                // Refreshes the bounds from the grandparent on each press, so dragging clamps to
                // the container's current size.
                if (null != mRelativeLayout) {
                    ViewGroup mContainer = (ViewGroup) mRelativeLayout.getParent();
                    mScreenWidth = mContainer.getWidth();
                    mScreenHeight = mContainer.getHeight();

                }
                setBackgroundResource(SOCommonUtil.getRes4Mip(mContext,"hc_bubble_press"));
                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();
                mLastMarginLeft = mMarginLeft;
                mLastMarginTop = mMarginTop;
                break;
            case MotionEvent.ACTION_MOVE:
                int dxMove = (int) event.getRawX() - mFirstX;
                int dyMove = (int) event.getRawY() - mFirstY;

                // Position is the start margins plus the total finger travel; e.g. a start of 954
                // and raw x moved by -200 gives 754.
                mMarginLeft = mLastMarginLeft + dxMove;
                mMarginTop = mLastMarginTop + dyMove;

                // Clamps into [0, width - ball]; e.g. with width 1080 and ball 126, a computed
                // 1000 becomes 954.
                if (mMarginLeft <= 0) {
                    mMarginLeft = 0;
                } else if (mMarginLeft + mBallsize >= mScreenWidth) {
                    mMarginLeft = mScreenWidth - mBallsize;
                }
                if (mMarginTop <= 0) {
                    mMarginTop = 0;
                } else if (mMarginTop + mBallsize >= mScreenHeight) {
                    mMarginTop = mScreenHeight - mBallsize;
                }

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
                lp.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0); // 设置显示位置
                this.setLayoutParams(lp);

                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();

                // Goodbye zone: an 80 dp square around the container's center, tested against the
                // finger's raw screen coordinates, not the ball's.
                int offset = SODensityUtil.dip2px(mContext, 40);
                int startx = mScreenWidth / 2 - offset;
                int endx =  mScreenWidth / 2 + offset;
                int starty = mScreenHeight / 2 - offset;
                int endy = mScreenHeight / 2 + offset;
                if (mLastX > startx && mLastX < endx && mLastY > starty && mLastY < endy) {
                    sayGoodbye();
                }

                // Tips need more than 8 px on both axes and are requested on every such move
                // event.
                if (Math.abs(mFirstX - mLastX) > 8 && Math.abs(mFirstY - mLastY) > 8) {
                    if (null != mOnballMoveListener) {
                        mOnballMoveListener.showTips();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();

                // A tap is under 8 px on both axes; anything else, such as 20 px across and 3 px
                // down, counts as a drag and snaps to the edge.
                if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
                    showBallMenu();
                } else {
                    ghostViewHandler.sendEmptyMessageDelayed(0, 5000);
                    autoEdge();
                }
                // hideTips runs on every release, tap or drag.
                if (null != mOnballMoveListener) {
                    mOnballMoveListener.hideTips();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * menuLayoutWidth is used only while the menu's measured width is 0.
     */
    public void setMenuLayout(LinearLayout menuLayout, int menuLayoutWidth) {
        mMenuLayout = menuLayout;
        mMenuLayoutWidth = menuLayoutWidth;
        // Clicks on the menu layout itself close the popup; popupWindow is non-null while the menu
        // is shown.
        mMenuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * A Handler built without arguments uses the constructing thread's looper, so the view must be
     * built on a looper thread. Message 0 tucks the ball: the side comes from mMarginLeft against
     * half the width, then half the ball goes off screen, e.g. a 126 px ball gets marginLeft -63,
     * or width - 63 on the right.
     */
    @SuppressLint("HandlerLeak")
    private Handler ghostViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int iAction = msg.what;
            switch (iAction) {
                case 0:
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) MenuBallImageView.this.getLayoutParams();
                    if (mMarginLeft <= mScreenWidth / 2) {
                        mMarginLeft = 0 - mBallsize / 2;
                    } else {
                        mMarginLeft = mScreenWidth - mBallsize / 2;
                        mMarginRight = 0 - mBallsize / 2;
                    }
                    lp.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0); // 设置View显示的位置
                    MenuBallImageView.this.setLayoutParams(lp);
                    setBackgroundResource(SOCommonUtil.getRes4Mip(mContext,"hc_bubble_normal"));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Drag feedback: showTips during a drag past the 8 px threshold, hideTips on each release.
     */
    public interface OnBallMoveListener {
        public void showTips();

        public void hideTips();
    }


}
