// Stand-in for the TikTok business SDK (not served here): only the members this app calls.
package com.tiktok;

import android.util.Log;

import com.tiktok.appevents.base.TTBaseEvent;

/**
 * Writes each event with its properties to Logcat under the tag "TikTokBusinessSdk".
 */
public class TikTokBusinessSdk {
    public static final String TAG = "TikTokBusinessSdk";

    public static boolean isInitialized() {
        return true;
    }

    public static void trackTTEvent(TTBaseEvent event) {
        Log.i(TAG, event.getEventName() + " " + event.getProperties());
    }
}
