/*
 * Read-only pairing of a training plan with an optional workout; callers must handle a plan whose
 * workout is null.
 */
package com.dalralix.zombiesrunclient.playerdata.training_plan

import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlanWorkout

class PlanAndWorkout {
    val plan : TrainingPlan
    val workout : TrainingPlanWorkout?

    constructor(plan: TrainingPlan, workout: TrainingPlanWorkout?){
        this.plan = plan
        this.workout = workout
    }
}
