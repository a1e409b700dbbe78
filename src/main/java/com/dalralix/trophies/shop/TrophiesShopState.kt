package com.dalralix.trophies.shop

import com.dalralix.models.TrophiesClientItem
import com.dalralix.models.TrophyItem

/**
 * trophiesClientItem stays null until the first SetTrophies, and buyTrophy until a trophy is
 * selected.
 */
data class TrophiesShopState(
    val trophiesClientItem: TrophiesClientItem? = null,
    val buyTrophy: TrophyItem? = null
)
