/*
 * Stores the route sharing choice as a text column and defines the three allowed modes with their
 * text keys.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

public class ShareSettingsRecord extends BaseModel {
    public enum RouteShareMode {
        NEVER("never"), ASK("ask"), ALWAYS("always");

        private final String key;

        RouteShareMode(String key) {
            this.key = key;
        }

        /**
         * Keys are matched without regard to case, so "Always" gives ALWAYS. Any other text, or
         * null, throws IllegalArgumentException.
         */
        public static @NonNull RouteShareMode getEnum(String key) {
            for (RouteShareMode value : RouteShareMode.values()) {
                if (value.getValue().equalsIgnoreCase(key))
                    return value;
            }
            throw new IllegalArgumentException(key);
        }

        public String getValue() {
            return key;
        }
    }

    /**
     * Kept as plain text, and nothing here converts it to or from RouteShareMode.
     */
    @DatabaseField private String routeShareMode;

    public ShareSettingsRecord() { }
}
