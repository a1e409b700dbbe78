/*
 * Holds the trophies cabinet screen state: an optional destination and pop-up route, the loaded
 * trophies, and a tutorial flag.
 */
package com.dalralix.trophies.cabinet

import com.dalralix.models.TrophiesClientItem
import com.dalralix.models.ZrxMainDestination

data class TrophiesCabinetState(
    val destinationRouteToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val trophiesClientItem: TrophiesClientItem? = null,
    val showTutorial: Boolean = false,
)
