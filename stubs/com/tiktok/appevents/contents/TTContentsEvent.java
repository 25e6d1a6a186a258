// Stand-in for the TikTok business SDK (not served here): only the members this app calls.
package com.tiktok.appevents.contents;

import com.tiktok.appevents.base.TTBaseEvent;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTContentsEvent extends TTBaseEvent {
    TTContentsEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }

    public static class Builder {
        private final String eventName;
        private final JSONObject properties = new JSONObject();

        Builder(String eventName) {
            this.eventName = eventName;
        }

        private Builder set(String key, Object value) {
            put(properties, key, value);
            return this;
        }

        public Builder setDescription(String description) {
            return set("description", description);
        }

        public Builder setCurrency(TTContentsEventConstants.Currency currency) {
            return set("currency", currency.name());
        }

        public Builder setValue(double value) {
            return set("value", value);
        }

        public Builder setContents(TTContentParams... contents) {
            JSONArray items = new JSONArray();
            for (TTContentParams content : contents) {
                items.put(content.properties);
            }
            return set("contents", items);
        }

        public Builder setContentType(String contentType) {
            return set("content_type", contentType);
        }

        public TTContentsEvent build() {
            return new TTContentsEvent(eventName, properties);
        }
    }
}
