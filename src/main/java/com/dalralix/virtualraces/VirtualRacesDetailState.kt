/*
 * Holds the UI state of the virtual race detail screen. Every field has a default, so
 * VirtualRacesDetailState() is the empty starting state.
 */
package com.dalralix.virtualraces

import com.dalralix.gumyocho.models.content.NcsRace
import com.dalralix.models.ZrxMainDestination
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetail
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetailState

/**
 * As a data class, it is changed through copy, and equality covers all fields, so a StateFlow
 * skips a state equal to the current one.
 */
data class VirtualRacesDetailState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val race: NcsRace? = null,
    val extras: List<VirtualRaceItem>? = null,
    val parts: List<VirtualRacePart>? = null,
    val epilogues: List<VirtualRaceItem>? = null,
    val leaderboardLink: String? = null,
    val imageDetailState: VirtualRaceImageDetailState? = null,
    val detailImage: VirtualRaceImageDetail? = null,
    val isUnlockedMembership: Boolean = false,
    val isMarvelBrand: Boolean = false,
    val contentNotFound: Boolean = false,
)
