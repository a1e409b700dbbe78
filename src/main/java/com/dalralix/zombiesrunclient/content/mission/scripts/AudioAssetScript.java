/*
 * Holds an audio clip's file name and duration, both defaulting to empty or zero, so neither
 * getter returns null before assignment.
 */
package com.dalralix.zombiesrunclient.content.mission.scripts;

import androidx.annotation.NonNull;

public class AudioAssetScript {
    @NonNull
    Double duration = 0.0;
    @NonNull
    String fileName = "";

    @NonNull
    public Double getDuration() {
        return duration;
    }
    @NonNull
    public String getFileName() {
        return fileName;
    }
}
