/*
 * Immutable screen state: an optional pending destination with its pop-up route, plus structures
 * each paired with a nullable string.
 */
package com.dalralix.base.buildingList

import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.models.ZrxMainDestination

data class BuildingListState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val buildings: List<Pair<BaseInteractor.BuildableStructure, String?>> = emptyList(),
)
