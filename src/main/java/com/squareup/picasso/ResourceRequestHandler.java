package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Accepts a request when its resourceId is nonzero, whatever its URI; otherwise only android.resource
 * URIs.
 */
class ResourceRequestHandler extends RequestHandler {
  private final Context context;

  ResourceRequestHandler(Context context) {
    this.context = context;
  }

  @Override public boolean canHandleRequest(Request data) {
    if (data.resourceId != 0) {
      return true;
    }
    return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(data.uri.getScheme());
  }

  @Override public Result load(Request data, int networkPolicy)
      throws IOException {
    Resources res = Utils.getResources(context, data);
    int id = Utils.getResourceId(res, data);
    Bitmap bitmap = decodeResourceBitmap(res, id, data);
    return new Result(bitmap, Picasso.LoadedFrom.DISK);
  }

  private static Bitmap decodeResourceBitmap(Resources res, int id, Request data) {
    BitmapFactory.Options options = createBitmapOptions(data);
    // When requiresInSampleSize accepts the options, a first decode feeds calculateInSampleSize with
    // the target size before the decode that is returned.
    if (requiresInSampleSize(options)) {
      BitmapFactory.decodeResource(res, id, options);
      calculateInSampleSize(data.targetWidth, data.targetHeight, options, data);
    }
    return BitmapFactory.decodeResource(res, id, options);
  }
}
