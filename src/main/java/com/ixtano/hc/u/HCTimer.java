/*
 * Runs a 60-second resend countdown on a TextView. The view is disabled while it runs, and its
 * original text and enabled state come back when the countdown ends or stop() is called.
 */
package com.ixtano.hc.u;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 短信验证码倒计时
 */
public class HCTimer {

	private TextView mTv;
	private CountDownTimer timer;
	private long millis = 60000;
	private String defStr;

	public HCTimer(TextView textView) {
		mTv = textView;
		defStr = mTv.getText().toString();
	}

	private void timeClear() {
		if (mTv != null) {
			mTv.setEnabled(true);
			mTv.setText(defStr);
		}
		millis = 60000;
		timer = null;
	}

	public void start() {
		if (timer != null) {
			return;
		}
		// Always counts from 60000, because timeClear resets millis.
		timer = new CountDownTimer(millis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				millis = millisUntilFinished;
				// Shows whole seconds left, truncated: 59400 ms shows 59.
				String countdownTxt = (millisUntilFinished/1000) + "秒后重发";
				mTv.setText(countdownTxt);
			}

			@Override
			public void onFinish() {
				timeClear();
			}
		};
		timer.start();
		mTv.setEnabled(false);
	}

	public void stop() {
		if (timer == null) {
			return;
		}
		timer.cancel();
		timeClear();
	}
}
