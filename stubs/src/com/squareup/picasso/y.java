/*
 * Stand-in for Picasso's RequestHandler, by the minified names the code uses: c whether a handler takes a
 * request, f its load; d the decode options for a request, g whether they ask for a bounds pass first, b
 * the sample size that brings the image down to the target size without going under it.
 */
package com.squareup.picasso;

import android.graphics.BitmapFactory;

import java.io.IOException;

public abstract class y {
    public abstract boolean c(w_2 data);

    public abstract a_2 f(w_2 data, int networkPolicy) throws IOException;

    static BitmapFactory.Options d(w_2 data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = data.h != 0 || data.i != 0;
        return options;
    }

    static boolean g(BitmapFactory.Options options) {
        return options != null && options.inJustDecodeBounds;
    }

    static void b(int reqWidth, int reqHeight, BitmapFactory.Options options, w_2 data) {
        int ratio = Integer.MAX_VALUE;
        if (reqWidth > 0) {
            ratio = options.outWidth / reqWidth;
        }
        if (reqHeight > 0) {
            ratio = Math.min(ratio, options.outHeight / reqHeight);
        }
        options.inSampleSize = ratio == Integer.MAX_VALUE ? 1 : Math.max(1, ratio);
        options.inJustDecodeBounds = false;
    }
}
