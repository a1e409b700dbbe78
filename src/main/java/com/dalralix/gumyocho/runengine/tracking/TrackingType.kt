/*
 * Sealed hierarchy of tracking modes, each sorted by two exhaustive flags; Debug and Constant
 * carry a pace that can be swapped through copyPace.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.Pace

sealed class TrackingType {
    /**
     * Exhaustive when with no else branch, so a new subtype fails to compile until it is
     * classified here.
     */
    val isConstant: Boolean get() {
        return when (this) {
            None,
            is Constant -> true
            GPS,
            is Debug,
            is Steps -> false
        }
    }

    /**
     * Debug is neither constant nor bursty; None counts as constant but not bursty.
     */
    val isBursty: Boolean get() {
        return when (this) {
            None,
            is Debug,
            is Constant -> false
            GPS,
            is Steps-> true
        }
    }

    data class Debug(override val pace: Pace): TrackingType(), PaceBasedTrackingType {
        override fun copyPace(newPace: Pace): Debug = copy(pace = newPace)
    }
    data class Steps(val stride: Distance): TrackingType()
    data object GPS: TrackingType()
    data object None: TrackingType()
    data class Constant(override val pace: Pace): TrackingType(), PaceBasedTrackingType {
        override fun copyPace(newPace: Pace): Constant = copy(pace = newPace)
    }
}
