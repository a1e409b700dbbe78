/*
 * Opens the mission screen for the fixed mission id when a primary category is chosen. It gets
 * that mission's 5k-inclusive wrapping flow from the content repository and builds a screen model
 * from the flow and the category. It then navigates to that screen.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategory
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModelImpl
import io.reactivex.functions.Consumer

/**
 * Opens the mission screen for mission "M-E01" within the given primary category
 */
internal class OpenMissionConsumer(
    private val environment: Environment
) : Consumer<PrimaryCategory> {
    override fun accept(selectedPrimaryCategory: PrimaryCategory?) {
        val missionWrappingRepository =
            environment.contentManager.missionWrappingRepository
        val id = "M-E01"
        val missionWrappingFlow =

            missionWrappingRepository.get5kInclusiveMissionWrappingFlow(id)
        // The category is forced non-null here. A null input throws before any navigation happens.
        val missionScreenModel = MissionScreenModelImpl.create(
            environment, id, missionWrappingFlow,
            null, null, selectedPrimaryCategory!!
        )
        environment.goToFragment(MissionScreenFragmentController(environment, missionScreenModel), false)
    }


}
