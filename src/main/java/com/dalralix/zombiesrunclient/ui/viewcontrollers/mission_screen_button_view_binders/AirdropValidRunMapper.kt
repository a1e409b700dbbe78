/*
 * Picks the airdrop invalid-reason stream for a selected mission. Airdrop missions get the reason
 * that the binder companion derives from the model. Every other mission gets a new Observable
 * holding NONE.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.content.mission.mission_types.AirdropMission
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier

class AirdropValidRunMapper(private val model: MissionScreenModel) : Mapper<MissionSpecifier, Observable<UnlockedMissionButtonViewBinder.AIRDROP_INVALID_REASON>> {
    override fun map(input: MissionSpecifier): Observable<UnlockedMissionButtonViewBinder.AIRDROP_INVALID_REASON>{
        // The match is a type check on the mission, so subclasses of AirdropMission also take the
        // model-derived branch.
        return when (input.mission) {
            is AirdropMission -> UnlockedMissionButtonViewBinder.Companion.getAirdropInvalidReason(model)
            else -> Observable(UnlockedMissionButtonViewBinder.AIRDROP_INVALID_REASON.NONE)
        }
    }
}
