/*
 * Wraps Android's CountDownTimer so that the listener's finish runs on the first tick with at most
 * 1000 ms left, instead of at the timer's own end. Clearing the listener and setting a flag keep
 * finish from being delivered twice.
 */
package com.ixtano.tsdk.common.utils;

import android.os.CountDownTimer;

/**
 * @Describe：倒计时封装工具类
 *
 */

public class CountDownTimerUtils extends CountDownTimer {

    private CallBackListener listener;
    private boolean isFinished;

    public CountDownTimerUtils(long millisInFuture, long countDownInterval, CallBackListener mListener) {
        super(millisInFuture, countDownInterval);
        this.listener = mListener;

    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (millisUntilFinished <= 1000){
            if (listener != null){
                listener.onFinish();
                listener = null;
                isFinished = true;
            }
        }else {
            if (listener != null){
                listener.onTick(millisUntilFinished);
            }
        }
    }

    @Override
    public void onFinish() {
        // Delivers finish only for runs whose last tick came with more than one second left.
        if (!isFinished){
            listener.onFinish();
        }
    }

    public interface CallBackListener{
        void onTick(long millisUntilFinished);
        void onFinish();
    }
}
