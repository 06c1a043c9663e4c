// Stand-in for Google Mobile Ads' NativeAd (not served here): only the nested Image type the app uses.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
