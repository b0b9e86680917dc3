// Stand-in for the StartApp SDK class Ad, which no registry serves: an empty ad handle passed to
// AdDisplayListener; no ad ever shows.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
