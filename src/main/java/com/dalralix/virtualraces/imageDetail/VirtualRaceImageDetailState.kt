/*
 * Holds the image to show, an optional navigation target and a route to pop up to, all null by
 * default.
 */
package com.dalralix.virtualraces.imageDetail

import com.dalralix.models.ZrxMainDestination

data class VirtualRaceImageDetailState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val image: VirtualRaceImageDetail? = null
)
