/*
 * Parsed shape of a training plan collection document: a metadata block and a list of plan
 * references, both final and created non-null and empty.
 */
package com.dalralix.zombiesrunclient.content.training_plan.collections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiepress.client.documents.Script;
import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainingPlanCollectionScript extends Script {
    @NonNull
    public final TrainingPlanCollectionMetadataScript metadata = new TrainingPlanCollectionMetadataScript();
    @NonNull
    public final List<TrainingPlanCollectionTargetListScript> plans = new ArrayList<>();

    /**
     * Display fields for the collection; title, icon, banner file name and colour string start as
     * empty strings or a new object, while both captions may stay null.
     */
    public class TrainingPlanCollectionMetadataScript implements Serializable {
        @NonNull
        public String title = "";
        @Nullable
        public String caption;
        @Nullable
        public String detailedCaption;
        @NonNull
        public IconFileNameScript icon = new IconFileNameScript();
        @NonNull
        public String bannerImageFileName = "";
        @NonNull
        public String associatedColor = "";
    }

    public class TrainingPlanCollectionTargetListScript implements Serializable {
        @NonNull
        public String plan = "";
    }
}
