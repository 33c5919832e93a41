/*
 * Stand-in for Google Play Services' analytics entry point, which no registry here serves: it
 * hands out trackers that write their hits to the log instead of sending them.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
