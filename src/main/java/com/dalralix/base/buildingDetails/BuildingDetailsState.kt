package com.dalralix.base.buildingDetails

import com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.models.ZrxMainDestination

/**
 * Every field has a default, so BuildingDetailsState() serves as the empty starting value until
 * the store emits. A null destination means no navigation is pending.
 */
data class BuildingDetailsState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,

    val demolishConfirmationVisible: Boolean = false,

    val resolvedBuilding: ResolvedBuilding? = null,
    val nextLevel: BaseInteractor.BuildableLevel? = null,
    val buildableAddonList: List<BaseInteractor.BuildableAddon> = emptyList(),
    val builtAddonList: List<NcsStructure.Addon> = emptyList(),
    val levelRequirementText: String? = null,
    val actionFailed: Boolean = false,
)
