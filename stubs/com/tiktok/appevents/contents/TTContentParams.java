// Stand-in for the TikTok business SDK (not served here): only the members this app calls.
package com.tiktok.appevents.contents;

import com.tiktok.appevents.base.TTBaseEvent;

import org.json.JSONObject;

/**
 * One item of a contents event.
 */
public class TTContentParams {
    final JSONObject properties = new JSONObject();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final TTContentParams params = new TTContentParams();

        private Builder set(String key, Object value) {
            TTBaseEvent.put(params.properties, key, value);
            return this;
        }

        public Builder setContentId(String contentId) {
            return set("content_id", contentId);
        }

        public Builder setContentCategory(String category) {
            return set("content_category", category);
        }

        public Builder setBrand(String brand) {
            return set("brand", brand);
        }

        public Builder setPrice(float price) {
            return set("price", price);
        }

        public Builder setQuantity(int quantity) {
            return set("quantity", quantity);
        }

        public Builder setContentName(String contentName) {
            return set("content_name", contentName);
        }

        public TTContentParams build() {
            return params;
        }
    }
}
