/*
 * Names a mission type and an integer version; toString joins them, so "a" and 2 give "a 2", and
 * the defaults give " 0".
 */
package com.dalralix.zombiesrunclient.content.mission.scripts;

import androidx.annotation.NonNull;

public class MissionTypeInfoScript {
    @NonNull
    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    @NonNull
    String type = "";
    int version;

    @Override
    @NonNull
    public String toString() {
        return type + " " + version;
    }
}
