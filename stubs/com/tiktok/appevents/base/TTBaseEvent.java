// Stand-in for the TikTok business SDK (not served here): only the members this app calls.
package com.tiktok.appevents.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event name with its properties.
 */
public class TTBaseEvent {
    private final String eventName;
    private final JSONObject properties;

    public TTBaseEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getProperties() {
        return properties;
    }

    /**
     * Puts one property; a value JSON can't hold, such as NaN, is left out.
     */
    public static void put(JSONObject properties, String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
