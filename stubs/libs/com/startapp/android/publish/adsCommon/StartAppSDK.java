// Stand-in for the StartApp SDK class StartAppSDK, which no registry serves: initialising does
// nothing, since no ad ever shows.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
