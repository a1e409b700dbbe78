/*
 * Holds a plan's metadata as read from its script; title and banner start as non-null defaults,
 * while teaser, summary and prerequisites may stay null.
 */
package com.dalralix.zombiesrunclient.content.training_plan.plans;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

public class TrainingPlanMetadataScript {

    @NonNull
    public String title = "";

    @Nullable
    public String teaser;

    @Nullable
    public String summary;

    @NonNull
    public IconFileNameScript banner = new IconFileNameScript();

    @Nullable
    public PrerequisitesScript prerequisites;

}
