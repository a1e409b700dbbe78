/*
 * Turns a pair of flags into an interval invalid reason, with the first flag taking precedence
 * over the second.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.util.Pair

import com.dalralix.coreutils.observable.Mapper

object IntervalInvalidReasonMapper: Mapper<Pair<Boolean, Boolean>, UnlockedMissionButtonViewBinder.INTERVAL_INVALID_REASON> {
    override fun map(input: Pair<Boolean, Boolean>): UnlockedMissionButtonViewBinder.INTERVAL_INVALID_REASON {

        // For example, (false, true) and (false, false) both give NO_WORKOUT, (true, false) gives
        // INVALID_WORKOUT, and only (true, true) gives NONE.
        return when {
            !input.first -> UnlockedMissionButtonViewBinder.INTERVAL_INVALID_REASON.NO_WORKOUT
            !input.second -> UnlockedMissionButtonViewBinder.INTERVAL_INVALID_REASON.INVALID_WORKOUT
            else -> UnlockedMissionButtonViewBinder.INTERVAL_INVALID_REASON.NONE
        }
    }
}
