/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics v4; its
 * implementation is not served by any registry). Trackers record the hits the app gives them in a
 * local queue here; dispatchLocalHits moves them to the dispatched record. Nothing leaves the
 * device. Only what the app calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static final String TAG = "GoogleAnalytics";
    private static GoogleAnalytics sInstance;

    private final Context context;
    final List<Map<String, String>> localHits = new ArrayList<>();
    final List<Map<String, String>> dispatchedHits = new ArrayList<>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new GoogleAnalytics(context.getApplicationContext());
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        Map<String, String> settings = new HashMap<>();
        settings.put("ga_trackingId", trackingId);
        return new Tracker(this, settings);
    }

    /**
     * Settings from an XML resource of &lt;string|bool|integer name="..."&gt;value&lt;/...&gt; entries, such as
     * R.xml.app_tracker; ga_trackingId names the property.
     */
    public Tracker newTracker(int configResId) {
        Map<String, String> settings = new HashMap<>();
        try {
            XmlResourceParser parser = context.getResources().getXml(configResId);
            String name = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    name = parser.getAttributeValue(null, "name");
                } else if (event == XmlResourceParser.TEXT && name != null) {
                    settings.put(name, parser.getText().trim());
                } else if (event == XmlResourceParser.END_TAG) {
                    name = null;
                }
            }
            parser.close();
        } catch (Exception e) {
            Log.w(TAG, "tracker configuration " + configResId + " not read", e);
        }
        return new Tracker(this, settings);
    }

    synchronized void record(Map<String, String> hit) {
        localHits.add(hit);
    }

    public synchronized void dispatchLocalHits() {
        Log.d(TAG, "dispatchLocalHits: " + localHits.size() + " hit(s), kept on the device");
        dispatchedHits.addAll(localHits);
        localHits.clear();
    }
}
