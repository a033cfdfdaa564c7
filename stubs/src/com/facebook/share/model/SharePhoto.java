// Stand-in for the Facebook SDK's SharePhoto: one picture, as a bitmap or a file's Uri.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class SharePhoto {
    private SharePhoto() {
    }

    public static final class Builder {
        /**
         * Ignores the bitmap; the Facebook SDK keeps it.
         */
        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
