/*
 * Wraps a view's click listener so a click runs only if no wrapped click has run in the last
 * second, and disables the clicked view for that second. The lock is static, so one click blocks
 * every view set up through setOnClickListener, not just its own.
 */
package com.ixtano.hc.v;

import android.os.Handler;
import android.view.View;

public class PreventDoubleClick {
    /**
     * 互斥锁，防重复点击
     */
    private static boolean lock;

    /**
     * 加锁并禁用控件，1秒后解锁并恢复控件
     *
     * @param v 控件
     * @return 是否成功加锁（未处于阻塞中）
     */
    private synchronized static boolean clickSleep(final View v) {
        if (lock) {
            return false;
        }
        lock = true;
        v.setEnabled(false);
        // The Handler uses the calling thread's looper, the thread that delivered the click, so
        // the unlock runs there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lock = false;
                v.setEnabled(true);
            }
        }, 1000);
        return true;
    }

    /**
     * 功能描述：防重复 单击事件 监听
     */
    public interface OnPreventDoubleClickListener {
        void onClick(View v);
    }

    /**
     * 功能描述：设置防重复的单击事件，替代OnClickListener
     *
     * @param v
     * @param listener
     */
    public synchronized static void setOnClickListener(View v, final OnPreventDoubleClickListener listener) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rejected click is dropped, not queued.
                if (clickSleep(view)) {
                    listener.onClick(view);
                }
            }
        });
    }
}
