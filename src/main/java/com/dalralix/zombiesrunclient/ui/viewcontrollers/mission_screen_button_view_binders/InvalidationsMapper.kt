/*
 * Flattens a nested pair into one Invalidations value. The pair holds the airdrop reason, the
 * interval reason with its description box, and the tracking requirement.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.util.Pair

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Mapper

object InvalidationsMapper : Mapper<Pair<Pair<UnlockedMissionButtonViewBinder.AIRDROP_INVALID_REASON, Pair<UnlockedMissionButtonViewBinder.INTERVAL_INVALID_REASON, Box<Int>>>, UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT>, UnlockedMissionButtonViewBinder.Invalidations> {
    override fun map(input: Pair<Pair<UnlockedMissionButtonViewBinder.AIRDROP_INVALID_REASON, Pair<UnlockedMissionButtonViewBinder.INTERVAL_INVALID_REASON, Box<Int>>>, UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT>): UnlockedMissionButtonViewBinder.Invalidations {
        // The nesting is ((airdrop, (interval, description)), tracking). So first.second.second is
        // the description box, and second alone is the tracking requirement. Any change to how
        // these pairs are combined must keep this layout.
        return UnlockedMissionButtonViewBinder.Invalidations(
                airdrop = input.first.first,
                interval = input.first.second.first,
                intervalDescription = input.first.second.second,
                tracking = input.second
        )
    }
}
