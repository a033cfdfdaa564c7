/*
 * Each instance registers one global-layout listener on the activity's decor view. init records
 * the view's starting height and registers the listener. Each layout pass then measures the
 * visible frame and resizes the view when the frame's bottom edge has moved. releaseContext
 * unregisters the listener and drops every reference, so calls must go init first and
 * releaseContext last.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏页面弹出软键盘时，窗口不会自动缩小，输入框会被键盘挡住。
 * 这里监听可见区域的变化：键盘弹出时把 view 的高度缩到键盘之上，收起时恢复
 */
public class KeyBoardListener {

    private Activity mActivity;
    private View mView;
    private OnChangeHeightListener mListener;
    /**
     * This can be a special LayoutParams constant such as MATCH_PARENT (-1) instead of a pixel
     * height; it is restored exactly as recorded.
     */
    private int mOriginalHeight; // view 原来的 LayoutParams 高度
    /**
     * This starts at 0, so the first layout pass with a nonzero bottom counts as a change.
     */
    private int mVisibleBottom; // 上一次可见区域的底部

    /**
     * The listener is kept in a final field so that releaseContext removes the same instance that
     * init added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            resizeView();
        }
    };

    public interface OnChangeHeightListener {
        void onShow(int keyboardHeight);

        void onHidden();
    }

    /**
     * 每个页面各自一个监听，页面销毁时调用 releaseContext
     */
    public static KeyBoardListener getInstance(Activity activity, View view, OnChangeHeightListener listener) {
        return new KeyBoardListener(activity, view, listener);
    }

    private KeyBoardListener(Activity activity, View view, OnChangeHeightListener listener) {
        mActivity = activity;
        mView = view;
        mListener = listener;
    }

    public void init() {
        if (mActivity == null || mView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // When the view has no params yet, the height falls back to MATCH_PARENT; resizeView
        // returns early in that case anyway.
        mOriginalHeight = params != null ? params.height : ViewGroup.LayoutParams.MATCH_PARENT;
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    private void resizeView() {
        if (mActivity == null || mView == null || mView.getLayoutParams() == null) {
            return;
        }
        View decorView = mActivity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Global layout fires for many reasons, including this method's own requestLayout.
        // Skipping an unchanged bottom edge stops the method from resizing on every pass.
        if (rect.bottom == mVisibleBottom) {
            return;
        }
        mVisibleBottom = rect.bottom;
        int screenHeight = decorView.getRootView().getHeight();
        int keyboardHeight = screenHeight - rect.bottom;
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // Example: on a root 2400 px tall with the visible bottom at 1500, the gap is 900, which
        // is above 2400/4 = 600, so it counts as a keyboard. A 120 px gap from a navigation bar
        // stays under the threshold.
        if (keyboardHeight > screenHeight / 4) {
            int[] location = new int[2];
            mView.getLocationOnScreen(location);
            // The new height runs from the view's top on screen down to the visible bottom; for
            // example, a top at 200 and a bottom at 1500 give 1300.
            params.height = rect.bottom - location[1];
            mView.requestLayout();
            if (mListener != null) {
                mListener.onShow(keyboardHeight);
            }
        } else if (params.height != mOriginalHeight) {
            params.height = mOriginalHeight;
            mView.requestLayout();
            if (mListener != null) {
                mListener.onHidden();
            }
        }
    }

    /**
     * 移除监听并释放页面引用
     */
    public void releaseContext() {
        if (mActivity != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        }
        // The fields are cleared unconditionally, so a second call skips the listener removal, and
        // any later resizeView returns early.
        mActivity = null;
        mView = null;
        mListener = null;
    }
}
