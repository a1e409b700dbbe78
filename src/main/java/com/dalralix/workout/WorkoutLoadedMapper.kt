package com.dalralix.workout

import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.units.DistanceUnit

/**
 * The action passed in must be an OnAppear, or invoke throws ClassCastException; only its
 * workoutJustEnded flag is carried over. A null unit throws.
 */
internal class WorkoutLoadedMapper(
    private val action: WorkoutAction
) : suspend (GycRunRecord?, DistanceUnit?) -> WorkoutAction.WorkoutLoaded {
    override suspend fun invoke(
        record: GycRunRecord?,
        unit: DistanceUnit?
    ): WorkoutAction.WorkoutLoaded =
        WorkoutAction.WorkoutLoaded(record, unit!!, (this.action as WorkoutAction.OnAppear).workoutJustEnded)
}
