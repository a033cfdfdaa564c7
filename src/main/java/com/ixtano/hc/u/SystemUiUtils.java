/*
 * Lazily created singleton that applies one fixed set of immersive flags to a window's decor view.
 * The Activity and Dialog overloads both end in the private Window overload.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * 沉浸式全屏：隐藏状态栏和底部导航栏，从边缘滑动时临时出现
 */
public class SystemUiUtils {
    private static SystemUiUtils mInstance;

    public static SystemUiUtils getInstance() {
        if (mInstance == null) {
            synchronized (SystemUiUtils.class) {
                if (mInstance == null)
                    mInstance = new SystemUiUtils();
            }
        }
        return mInstance;
    }

    public void hideSystemUi(Activity activity) {
        hideSystemUi(activity.getWindow());
    }

    /**
     * 对话框有自己的窗口，需在 show() 之前单独设置
     */
    public void hideSystemUi(Dialog dialog) {
        hideSystemUi(dialog.getWindow());
    }

    private void hideSystemUi(Window window) {
        // A null window is skipped without error.
        if (window == null) {
            return;
        }
        // The LAYOUT_ flags lay content out as if the bars were hidden, so it does not jump when
        // they reappear. Sticky immersive hides bars that were swiped in again on its own.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
