/*
 * A RadioButton that can draw a red badge dot near its top-right corner. isShowBadge(boolean) sets
 * a flag and invalidates the view, and onDraw paints the circle over the normal button drawing.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class HintRadioButton extends RadioButton {
	private Paint mPaint;
	private float mRadius = 12.0f;
	private float pointX = 12.0f;
	private float pointY = 12.0f;
	/**
	 * Read in onDraw to pick the dot color; false by default, so no badge shows at first.
	 */
	private boolean mIsShowBadge = false;

	private void init() {
		mPaint = new Paint();
	}

	public HintRadioButton(Context context) {
		super(context);
		init();
	}

	public HintRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HintRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void isShowBadge(boolean isShow) {
		mIsShowBadge = isShow;
		invalidate();
	}

	public boolean isShowBadge() {
		return mIsShowBadge;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mIsShowBadge) {
			mPaint.setColor(Color.RED);
		} else {
			mPaint.setColor(Color.TRANSPARENT);
		}
		mPaint.setAntiAlias(true);
		// The center is placed the radius plus 5 px in from the right edge and 5 px below pointY,
		// so a button 100 px wide puts it at (83, 17). When the badge is hidden, the circle is
		// still drawn, but transparent.
		canvas.drawCircle(getWidth() - mRadius - 5, pointY + 5, mRadius, mPaint);
	}

}
