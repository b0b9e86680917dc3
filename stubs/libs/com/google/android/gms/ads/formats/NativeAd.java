// Stand-in for the Google Mobile Ads SDK class NativeAd, which no registry serves: only the types
// the app names; no native ad is ever created.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
