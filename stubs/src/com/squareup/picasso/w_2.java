/*
 * Stand-in for Picasso's Request, by the minified name the code uses: d the image's uri, e its resource id
 * (0: none), h and i the target width and height (0: keep the image's size).
 */
package com.squareup.picasso;

import android.net.Uri;

public class w_2 {
    public final Uri d;
    public final int e;
    public final int h;
    public final int i;

    public w_2(Uri d, int e, int h, int i) {
        this.d = d;
        this.e = e;
        this.h = h;
        this.i = i;
    }
}
