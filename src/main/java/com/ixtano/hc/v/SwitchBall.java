/*
 * A button that floats at the left or right screen edge inside a RelativeLayout, placed purely
 * through layout margins. It starts fully visible at a height given as a fraction of the screen
 * height. After a delay, a Handler slides it mostly off the edge so that only a strip as wide as
 * the ball's height stays visible. onTouchEvent turns a small down-to-up movement into a tap. A
 * tap on the hidden ball brings it back and restarts the timer, while a tap on the shown ball
 * either calls onSwitch or retracts it at once, depending on where it lands.
 */
package com.ixtano.hc.v;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

public class SwitchBall extends ImageView {

    private static final String TAG = SwitchBall.class.getSimpleName();

    public static final int RIGHT = 1001;
    public static final int LEFT = 1002;
    private int mLocation;
    private float mPercent;
    private OnSwitchBallClickListener mOnSwitchBallClickListener;

    private int mFirstX ;
    private int mFirstY ;
    private int mLastX ;
    private int mLastY ;

    /**
     * Delay in milliseconds before the ball retracts; each later show restarts the same delay.
     */
    private long mRetractTime = 1500;
    private int mBallWidthSize = 0;
    private int mBallHeightSize = 0;
    private int mMarginLeft = 0;
    private int mMarginTop = 0;
    private int mMarginRight = 0;
    private boolean isHide;

    private Context mContext;
    private int mScreenWidth;
    private int mScreenHeight;
    private DisplayMetrics mMetrics;

    /**
     * OnSwitchBallClickListener
     * The response to Button monitoring
     */
    public interface OnSwitchBallClickListener {
        /**
         * 切换账号
         */
        void onSwitch();
    }

    public SwitchBall(Context context, int location, float percent, OnSwitchBallClickListener listener) {
        super(context);
        this.mContext = context;
        this.mLocation = location;
        this.mOnSwitchBallClickListener = listener;
        // Clamps the fraction: a negative value becomes 0, which initCoordinate maps to a fixed
        // 10px top offset, and a value of 1 or more becomes 0.9.
        if(percent<0){
            mPercent = 0;
        }else if(percent>=1){
            mPercent = 0.9f;
        }else{
            mPercent = percent;
        }
        init();
    }

    private void init(){
        mBallWidthSize = SODensityUtil.dip2px(mContext, 104);
        mBallHeightSize = SODensityUtil.dip2px(mContext, 29);
        Log.d(TAG, "init: mBallWidthSizeL"+mBallWidthSize+", mBallHeightSize:"+mBallHeightSize);

        // Order matters here: the screen size feeds the margins, the margins feed the layout
        // params, and the retract message later casts those same params to
        // RelativeLayout.LayoutParams.
        obtainScreenValue();
        initCoordinate();
        initPic();
        initLocation();
        initAnim();
    }

    /**
     * Schedule the ball to retract to the screen edge
     */
    private void initAnim() {
        ghostViewHandler.sendEmptyMessageDelayed(0,mRetractTime);
    }

    @SuppressLint("HandlerLeak")
    private Handler ghostViewHandler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                RelativeLayout.MarginLayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                if(RIGHT == mLocation){
                    // Right side: the left margin leaves only mBallHeightSize pixels on screen. At
                    // density 2 the ball is 208x58, so on a 1080-wide screen this gives a left
                    // margin of 1022 and a right margin of -150.
                    mMarginLeft = mScreenWidth - mBallHeightSize;
                    mMarginRight = 0 - (mBallWidthSize - mBallHeightSize);
                }else{
                    // Left side: a margin of -150 in the same example pushes 150px past the left
                    // edge and leaves 58px showing; the right margin keeps its earlier value.
                    mMarginLeft = 0 -(mBallWidthSize - mBallHeightSize);
                }
                params.setMargins(mMarginLeft,mMarginTop,mMarginRight,0);
                setLayoutParams(params);
                isHide = true;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Initialization coordinates
     */
    private void initCoordinate() {
        isHide = false;
        // maxY keeps the ball's bottom on screen. With a 1920px-high screen and a 58px ball, 0.5
        // gives y=960, while 0.99 gives 1900, which is clamped to 1862.
        int maxY=mScreenHeight - mBallHeightSize;
        int y;
        if(mPercent==0){
            y=10;
        }else {
            y=(int) (mScreenHeight* mPercent);
            y = (y > maxY) ? maxY : y;
        }

        if (RIGHT == mLocation) {
            mMarginTop = y;
            mMarginLeft = mScreenWidth - mBallWidthSize;
            mMarginRight = 0;
        } else {
            mMarginTop = y;
            mMarginLeft = 0;
        }
    }

    /**
     * Initialize the location
     */
    private void initLocation() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBallWidthSize,mBallHeightSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(mMarginLeft,mMarginTop,mMarginRight,0);
        setLayoutParams(params);
    }

    /**
     * Initialize the picture
     */
    private void initPic() {
        if (RIGHT == mLocation) {
            setBackgroundResource(SOCommonUtil.getRes4Mip(mContext,"menu_right"));
        } else {
            setBackgroundResource(SOCommonUtil.getRes4Mip(mContext,"menu_left"));
        }
    }
    
    private void obtainScreenValue() {
        // Screen values are read once and cached, so later calls to initCoordinate reuse the first
        // metrics.
        if(mScreenHeight!=0 && mScreenWidth!=0){
            return;
        }
        mMetrics = getResources().getDisplayMetrics();
        mScreenWidth = mMetrics.widthPixels;
        mScreenHeight = mMetrics.heightPixels;
    }

    /**
     * Click on the suspension button to display
     */
    private void showBall(){
        Log.d(TAG, "show ball");
        // Drops any pending retract so that the fresh delay from initAnim is the only one queued.
        ghostViewHandler.removeMessages(0);
        initCoordinate();
        initAnim();
        initLocation();
    }

    /**
     * To switch accounts
     */
    private void switchAccount(){
        Log.d(TAG, "switch account");
        mOnSwitchBallClickListener.onSwitch();
    }

    /**
     * Click on the floating ball
     */
    public void onBallClick(int x, int y) {
         // With a null listener every tap is ignored, including taps that would show a hidden
         // ball.
         if(mOnSwitchBallClickListener!=null){
             if(isHide){//the ball is hidden
                 showBall();
             }else{//the ball is showing
                 if(RIGHT == mLocation){//in the right
                     // x is a raw screen coordinate. In the 1080px example the threshold is
                     // 1080-208+58=930: a tap left of it retracts the ball, and a tap on the outer
                     // strip (the part that stays visible when hidden) switches accounts.
                     if(x < (mScreenWidth - mBallWidthSize + mBallHeightSize)){
                         // A zero delay still goes through the Handler, so the retract runs on a
                         // later message pass rather than inside this call.
                         ghostViewHandler.sendEmptyMessageDelayed(0,0);
                     }else{
                         switchAccount();//switch accounts
                     }
                 }else{//the left
                     // Mirror of the right-side test: taps beyond the 150px hidden part retract
                     // the ball, and taps on the outer 150px switch accounts.
                     if(x > (mBallWidthSize - mBallHeightSize)){
                         ghostViewHandler.sendEmptyMessageDelayed(0,0);
                     }else{
                         switchAccount();//switch accounts
                     }
                 }
             }
         }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
         switch (event.getAction()){
             case MotionEvent.ACTION_DOWN:{
                 mFirstX = (int) event.getRawX();
                 mFirstY = (int) event.getRawY();
                 break;
             }
             case MotionEvent.ACTION_UP:{
                 mLastX = (int) event.getRawX();
                 mLastY = (int) event.getRawY();
                 // Movement under 8px on both axes counts as a tap, and anything larger is
                 // ignored. Returning true consumes every event, which keeps the gesture flowing
                 // to this view until ACTION_UP.
                 if(Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8){
                     onBallClick(mLastX,mLastY);
                 }
                 break;
             }
             default: break;
         }
        return true;
    }
}
