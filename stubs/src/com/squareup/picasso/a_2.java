/*
 * Stand-in for Picasso's RequestHandler.Result, by the minified name the code uses: a decoded bitmap and
 * where it came from.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

public class a_2 {
    final Bitmap bitmap;
    final Picasso.LoadedFrom loadedFrom;

    public a_2(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        this.bitmap = bitmap;
        this.loadedFrom = loadedFrom;
    }
}
