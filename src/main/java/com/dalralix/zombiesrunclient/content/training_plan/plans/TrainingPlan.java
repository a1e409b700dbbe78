/*
 * Holds one training plan's display text, banner file handle, prerequisites and workouts in final
 * fields. These are built either from a parsed document script or from values passed in directly.
 * The document constructor reads the script's metadata and turns each workout script into a
 * TrainingPlanWorkout. The other constructor takes a ready workout list and looks the banner up
 * only when both a resource provider and a file name are given.
 */
package com.dalralix.zombiesrunclient.content.training_plan.plans;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.prerequisites.PrerequisiteProvider;
import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.zombiepress.client.documents.Document;
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory;

import java.util.List;

public class TrainingPlan implements PrerequisiteProvider {

    private final String identifier;

    private final String title;

    @Nullable
    private final String teaser;

    @Nullable
    private final String summary;

    @Nullable
    private final FileHandle bannerHandle;

    private final Prerequisites prerequisites;

    private final List<TrainingPlanWorkout> workouts;

    /**
     * The identifier comes from the caller, not from the script; every other field is read from
     * the document.
     */
    public TrainingPlan(String identifier,
                        Document<TrainingPlanScript> document) {
        this.identifier = identifier;

        TrainingPlanScript script = document.getScript();

        TrainingPlanMetadataScript metadataScript = script.metadata;

        this.title = metadataScript.title;

        this.teaser = metadataScript.teaser;

        this.summary = metadataScript.summary;

        // The banner handle is fetched from the document's own resources by the PNG file name
        // given in the metadata.
        this.bannerHandle = document.getResource(metadataScript.banner.pngFileName);

        this.prerequisites = PrerequisitesFactory.createPrerequisite(metadataScript.prerequisites);

        // Each workout script is wrapped in a new TrainingPlanWorkout through this Mapper
        // callback.
        this.workouts = MapperUtils.map(script.workouts, new Mapper<TrainingPlanWorkoutScript, TrainingPlanWorkout>() {
            @NonNull
            @Override
            public TrainingPlanWorkout map(@NonNull TrainingPlanWorkoutScript subject) {
                return new TrainingPlanWorkout(subject);
            }
        });
    }

    @Nullable
    public FileHandle getBannerHandle() {
        return bannerHandle;
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public Prerequisites getPrerequisites() {
        return prerequisites;
    }

    @Nullable
    public String getSummary() {
        return summary;
    }

    @Nullable
    public String getTeaser() {
        return teaser;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list reference rather than a copy.
     */
    public List<TrainingPlanWorkout> getWorkouts() {
        return workouts;
    }

    /**
     * Builds a plan from ready values; the workout list is stored as given.
     */
    public TrainingPlan(String identifier,
                        String title,
                        @Nullable String teaser,
                        @Nullable String summary,
                        Prerequisites prerequisites,
                        List<TrainingPlanWorkout> workouts,
                        @Nullable String bannerFileName,
                        @Nullable DocumentResourceProvider resourceProvider) {

        this.identifier = identifier;
        this.title = title;
        this.teaser = teaser;
        this.summary = summary;
        this.prerequisites = prerequisites;
        this.workouts = workouts;

        // A lookup needs both the provider and the file name; if either is null, the plan has no
        // banner.
        if(resourceProvider != null && bannerFileName != null) {
            this.bannerHandle = resourceProvider.getResource(bannerFileName);
        } else {
            this.bannerHandle = null;
        }
    }
}
