/*
 * Top-level script of a training plan document, pairing metadata with the workout list; both start
 * as non-null defaults, the list empty.
 */
package com.dalralix.zombiesrunclient.content.training_plan.plans;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.documents.Script;

import java.util.ArrayList;
import java.util.List;

public class TrainingPlanScript extends Script {

    @NonNull
    public TrainingPlanMetadataScript metadata = new TrainingPlanMetadataScript();

    @NonNull
    public List<TrainingPlanWorkoutScript> workouts = new ArrayList<>();

}
