/*
 * Pairs a pickup code with a nullable time that defaults to 0.0; code has no default.
 */
package com.dalralix.zombiesrunclient.content.mission.scripts;

import androidx.annotation.Nullable;

public class ScriptedArtefactPickupScript {
    String code;
    @Nullable
    Double time = 0.0;

    public String getCode() {
        return code;
    }
    @Nullable
    public Double getTime() {
        return time;
    }
}
