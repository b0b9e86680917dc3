// Stand-in for the StartApp SDK class StartAppAd, which no registry serves: no ad ever shows, so
// showAd reports adNotDisplayed at once. The constructor leaves the context alone (it may run
// before the activity is created).
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void showAd(AdDisplayListener listener) {
        if (listener != null) {
            listener.adNotDisplayed(new Ad());
        }
    }
}
