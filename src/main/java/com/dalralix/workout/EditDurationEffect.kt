package com.dalralix.workout

import kotlin.math.pow
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class EditDurationEffect(
    private val reducer: WorkoutReducer,
    private val action: WorkoutAction
) : suspend () -> Unit {
    /**
     * For example, values [1, 2, 30] reversed give 30 + 2·60 + 1·3600 = 3750 seconds. An empty
     * values list makes reduceIndexed throw.
     */
    override suspend fun invoke() {
        // Picker values are read from the last one (seconds) upwards in powers of 60.
        val duration =
            (this.action as WorkoutAction.EditDurationDismissed).values.reversed()
                .reduceIndexed { exp, acc, i -> acc + i * 60.0.pow(exp).toInt() }
            .toDuration(DurationUnit.SECONDS)

        this.reducer.workoutClient.editWorkout(duration = duration)
    }
}
