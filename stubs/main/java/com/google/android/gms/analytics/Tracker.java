/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics v4, not served). Each
 * hit sent is recorded, with the tracker's property, app name and screen name, in the
 * GoogleAnalytics stand-in's local queue. Nothing is sent. Only what the app calls.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> settings;
    private String appName;
    private String screenName;

    Tracker(GoogleAnalytics analytics, Map<String, String> settings) {
        this.analytics = analytics;
        this.settings = settings;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("trackingId", settings.get("ga_trackingId"));
        if (appName != null) {
            hit.put("appName", appName);
        }
        if (screenName != null) {
            hit.put("screenName", screenName);
        }
        Log.d("Tracker", "hit " + hit);
        analytics.record(hit);
    }
}
