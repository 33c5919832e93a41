/*
 * Stand-in for Google Play Services' analytics tracker, which no registry here serves: each hit,
 * with the screen name set before it, is written to the log under the tag "GAv4" and sent nowhere.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<>();

    Tracker() {
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        Log.i("GAv4", all.toString());
    }
}
