// Stand-in for the TikTok business SDK (not served here): only the members this app calls.
package com.tiktok.appevents.base;

import org.json.JSONObject;

public class TTAdRevenueEvent extends TTBaseEvent {
    private TTAdRevenueEvent(JSONObject properties) {
        super("AdRevenue", properties);
    }

    public static Builder newBuilder(JSONObject properties) {
        return new Builder(properties);
    }

    public static class Builder {
        private final JSONObject properties;

        private Builder(JSONObject properties) {
            this.properties = properties;
        }

        public TTAdRevenueEvent build() {
            return new TTAdRevenueEvent(properties);
        }
    }
}
