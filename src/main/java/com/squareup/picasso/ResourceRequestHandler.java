package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Accepts a request when its e field is nonzero, whatever its URI; otherwise only android.resource
 * URIs.
 */
class ResourceRequestHandler extends y {
  private final Context context;

  ResourceRequestHandler(Context context) {
    this.context = context;
  }

  @Override public boolean c(w_2 data) {
    if (data.e != 0) {
      return true;
    }
    return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(data.d.getScheme());
  }

  @Override public a_2 f(w_2 data, int networkPolicy)
      throws IOException {
    Resources res = f0_2.n(context, data);
    int id = f0_2.m(res, data);
    Bitmap bitmap = decodeResourceBitmap(res, id, data);
    return new a_2(bitmap, Picasso.LoadedFrom.DISK);
  }

  private static Bitmap decodeResourceBitmap(Resources res, int id, w_2 data) {
    BitmapFactory.Options options = y.d(data);
    // When y.g accepts the options, a first decode feeds y.b with the target size before the
    // decode that is returned.
    if (y.g(options)) {
      BitmapFactory.decodeResource(res, id, options);
      y.b(data.h, data.i, options, data);
    }
    return BitmapFactory.decodeResource(res, id, options);
  }
}
