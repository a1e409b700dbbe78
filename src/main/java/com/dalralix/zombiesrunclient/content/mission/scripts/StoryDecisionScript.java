package com.dalralix.zombiesrunclient.content.mission.scripts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One decision of a story mission, as the mission document gives it.
 */
public class StoryDecisionScript {
    @NonNull
    public String identifier = "";
    @Nullable
    public String title;
    @Nullable
    public String summary;
}
