/*
 * The corner radius is turned into pixels once, in the constructor. Each draw rebuilds the clip
 * path from the view's current size before ImageView draws into it, so size changes need no extra
 * handling.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixtano.util.device.SODensityUtil;

/**
 * An ImageView drawn through a rounded-rectangle clip with 14 dp corners, like RoundWebView.
 * Inflated from layouts (hc_layout_dialog_image).
 */
public class RoundedImageView extends ImageView {

	private float mRadius;
	/**
	 * The path and rect are kept as fields and reused, so onDraw allocates nothing.
	 */
	private Path mPath = new Path();
	private RectF mRectF = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = SODensityUtil.dip2px(context, 14);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		mRectF.set(0, 0, getWidth(), getHeight());
		mPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
		// The clip must be set before super.onDraw so that the image is cut to the corners. The
		// background is drawn outside onDraw and is not clipped.
		canvas.clipPath(mPath);
		super.onDraw(canvas);
	}
}
