/*
 * Defines every event the building details screen can receive as a closed hierarchy, so any
 * exhaustive `when` over it must handle each case. The events cover the screen appearing and going
 * away, loaded building data, navigation, the demolish prompt, item clicks and failures.
 */
package com.dalralix.base.buildingDetails

import com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.CoroutineScope

sealed class BuildingDetailsAction {
    object DoNothing : BuildingDetailsAction()
    /**
     * Carries a coroutine scope from the caller through `ScopedAction`; the building id may be
     * null.
     */
    class OnAppear(
        override val scope: CoroutineScope,
        val buildingId: String?,
    ) : BuildingDetailsAction(), ScopedAction

    object OnViewGone : BuildingDetailsAction()
    /**
     * Bundles the resolved building with its next buildable level (null when none is given), its
     * buildable and used addons, and optional requirement text.
     */
    class BuildingDetailsLoaded(
        val resolvedBuilding: ResolvedBuilding,
        val nextLevel: BaseInteractor.BuildableLevel?,
        val addonList: List<BaseInteractor.BuildableAddon>,
        val usedAddonList: List<NcsStructure.Addon>,
        val levelRequirementText: String?,
    ) : BuildingDetailsAction()

    class NavigateToDestination(val destination: ZrxMainDestination) : BuildingDetailsAction()
    /**
     * Opens the demolish flow, which then ends in either `DemolishCancelled` or
     * `DemolishConfirmed`.
     */
    object DemolishClicked : BuildingDetailsAction()
    object Navigated : BuildingDetailsAction()
    object ActionFailed : BuildingDetailsAction()
    object DemolishCancelled : BuildingDetailsAction()
    object DemolishConfirmed : BuildingDetailsAction()
    class ItemClicked(val id: String) : BuildingDetailsAction()
}
