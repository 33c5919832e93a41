/*
 * Stand-in for Google Play Services' analytics hit builders, which no registry here serves: a
 * screen view hit is the map of its parameters.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
