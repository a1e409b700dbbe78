/*
 * Converts the picker values of an EditDistanceDismissed action into a distance in the state's
 * unit and saves it through the workout client.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.units.toDistance
import kotlin.math.pow

internal class EditDistanceEffect(
    private val reducer: WorkoutReducer,
    private val action: WorkoutAction,
    private val state: WorkoutState
) : suspend () -> Unit {
    /**
     * The first value seeds the sum and exp is each later index, so [5, 23] gives 5 + 23/100 =
     * 5.23; an empty list throws.
     */
    override suspend fun invoke() {
        // Each further picker value is worth a hundredth of the previous one.
        val distance =
            (this.action as WorkoutAction.EditDistanceDismissed).values.map(Int::toDouble)
                .reduceIndexed { exp, acc, i -> acc + i * 100.0.pow(-exp) }
            .toDistance(this.state.unit)

        this.reducer.workoutClient.editWorkout(distance = distance)
    }
}
