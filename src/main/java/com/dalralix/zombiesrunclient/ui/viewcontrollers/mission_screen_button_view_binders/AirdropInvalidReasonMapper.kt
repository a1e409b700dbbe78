/*
 * Turns a pair of flags into an airdrop invalid reason. The first flag is checked before the
 * second. When the binder's debug flag is on, it logs the update and the chosen outcome.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.util.Log
import android.util.Pair

import com.dalralix.coreutils.observable.Mapper

class AirdropInvalidReasonMapper : Mapper<Pair<Boolean, Boolean>, UnlockedMissionButtonViewBinder.AIRDROP_INVALID_REASON> {
    override fun map(input: Pair<Boolean, Boolean>): UnlockedMissionButtonViewBinder.AIRDROP_INVALID_REASON {
        if (UnlockedMissionButtonViewBinder.DLOG) Log.i(UnlockedMissionButtonViewBinder.TAG, "updating airdrop invalid reason")
        // The first flag wins. For (false, false) the result is NO_TARGET, not INVALID_TARGET.
        // Only (true, true) gives NONE.
        when {
            // apply runs the log line inside the block and still returns the same enum constant,
            // unchanged.
            !input.first -> return UnlockedMissionButtonViewBinder.AIRDROP_INVALID_REASON.NO_TARGET.apply {
                if (UnlockedMissionButtonViewBinder.DLOG) Log.d(UnlockedMissionButtonViewBinder.TAG, "> no target")
            }
            !input.second -> return UnlockedMissionButtonViewBinder.AIRDROP_INVALID_REASON.INVALID_TARGET.apply {
                if (UnlockedMissionButtonViewBinder.DLOG) Log.d(UnlockedMissionButtonViewBinder.TAG, "> invalid target")
            }
            else -> return UnlockedMissionButtonViewBinder.AIRDROP_INVALID_REASON.NONE.apply {
                if (UnlockedMissionButtonViewBinder.DLOG) Log.d(UnlockedMissionButtonViewBinder.TAG, "> no problem")
            }
        }
    }
}
