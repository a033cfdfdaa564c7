/*
 * A web view that clips its drawing to a rectangle with 14 dp corners. The clip uses the size
 * saved in onMeasure and is shifted by the current scroll offset, because the canvas is translated
 * by the scroll, which keeps the rounded corners on the visible area rather than on the top of the
 * page.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixtano.util.device.SODensityUtil;

public class RoundWebView extends BaseWebView {



	/**
	 * Eight values, an x and a y radius for each corner, all set by the constructor to 14 dp in
	 * pixels.
	 */
	private float[] radiusArray = { 0, 0, 0, 0, 0, 0, 0, 0};

	private int vWidth,vHeight;
	private int scrollX = 0;
	private int scrollY = 0;
	public RoundWebView(Context context) {
		this(context, null);
	}

	public RoundWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float radius = SODensityUtil.dip2px(context, 14);
		for (int i = 0; i < radiusArray.length; i++) {
			radiusArray[i] = radius;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before the first measure vWidth and vHeight are 0, so the clip is empty.
		if (canvas != null) {
			scrollX = getScrollX();
			scrollY = getScrollY();
			Path path = new Path();
			RectF rectF = new RectF(scrollX, scrollY, scrollX+vWidth, scrollY
					+vHeight);
			path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
			// Sets antialias and bitmap filtering on drawing; clipPath runs before super.onDraw so
			// the web content is cut to the rounded shape.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Stored for the clip rectangle in onDraw.
		vWidth = getMeasuredWidth();
		vHeight = getMeasuredHeight();
	}

}
