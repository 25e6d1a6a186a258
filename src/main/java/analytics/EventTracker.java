/*
 * Writes analytics events to Logcat at info level under TAG instead of sending them anywhere. The
 * string constants are event and key names for callers. getInstance hands out one shared tracker,
 * and logAdEvent packs an ad's format and name into a Bundle before passing it to logEvent.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * The app's analytics events. No analytics service is reachable here, so each event is written
 * with its parameters to Logcat under the tag "EventTracker".
 */
public class EventTracker {
    public static final String TAG = "EventTracker";
    public static final String AD_REVENUE = "ad_revenue";
    public static final String AD_REVENUE_FB = "ad_revenue_fb";
    public static final String AD_REVENUE_GG = "ad_revenue_gg";
    public static final String AD_REVENUE_80 = "ad_revenue_80";
    public static final String LTV_KEY = "ltv_value";
    public static final String LTV_10000 = "ltv_10000";
    public static final String LTV_20000 = "ltv_20000";
    public static final String LTV_30000 = "ltv_30000";
    public static final String LTV_40000 = "ltv_40000";
    public static final String LTV_50000 = "ltv_50000";
    public static final String AD_CLICK = "ad_click";
    public static final String AD_IMPRESSION = "ad_impression";
    public static final String INSTALL_SAME_DAY = "install_same_day";
    public static final String INSTALL_DAY_1 = "install_day_1";

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * tracker.
     */
    private static volatile EventTracker instance;

    /**
     * The first call creates the tracker under the class lock. Later calls return the same tracker
     * without locking.
     */
    public static EventTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    public void logEvent(String event, Bundle params) {
        // String concatenation turns a null params into the text null instead of throwing.
        Log.i(TAG, event + " " + params);
    }

    public void logAdEvent(String event, String adFormat, String analyticsName) {
        Bundle params = new Bundle();
        params.putString("ad_format", adFormat);
        params.putString("ad_name", analyticsName);
        logEvent(event, params);
    }
}
