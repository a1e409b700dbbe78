/*
 * Holds what the screen renders: an optional pending navigation target and pop-up route, the
 * cards, and the brand, which defaults to MARVEL.
 */
package com.dalralix.onboarding.storySelection

import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import kotlin.collections.emptyList

data class StorySelectionState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val storiesList: List<CardItemData> = emptyList(),
    val brand: Brand = Brand.MARVEL,
)
