/*
 * Converts dp and design-width pixels to screen pixels from the context's display metrics. It also
 * reports the screen size, the orientation and the navigation bar height.
 */
package com.ixtano.util.device;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕尺寸与单位换算
 */
public class SODensityUtil {

    /**
     * 设计稿宽度（px），fromPxWidth 按屏幕短边等比换算
     */
    private static final float DESIGN_WIDTH = 750f;

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest px; for example, 42 dp at density 2.75
        // gives 115.5 + 0.5, which is 116.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int fromPxWidth(Context context, int px) {
        // Uses the shorter side, so the result is the same in portrait and landscape. For example,
        // 22 on a 720 px short side gives 21.12 + 0.5, which is 21.
        return (int) (px * Math.min(getScreenWidth(context), getScreenHeight(context)) / DESIGN_WIDTH + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 虚拟导航栏高度，没有时为 0
     */
    public static int getVirtualBarHeigh(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // An id of 0 means the platform has no such dimen, so the method returns 0 and does not
        // throw.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
