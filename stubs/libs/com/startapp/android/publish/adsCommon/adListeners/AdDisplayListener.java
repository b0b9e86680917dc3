// Stand-in for the StartApp SDK interface AdDisplayListener, which no registry serves: the
// callbacks the app implements; only adNotDisplayed is ever called.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdDisplayListener {
    void adHidden(Ad ad);

    void adClicked(Ad ad);

    void adDisplayed(Ad ad);

    void adNotDisplayed(Ad ad);
}
