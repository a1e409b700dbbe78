/*
 * Groups trophy items into purchased, available and locked lists, next to a currency-to-amount
 * wallet and optional conversation lines for the shelf and the shop.
 */
package com.dalralix.models

import com.dalralix.gumyocho.models.content.ConversationLine
import com.dalralix.gumyocho.models.content.NcsCurrency

data class TrophiesClientItem(
    val purchasedTrophies: List<TrophyItem>,
    val availableTrophies: List<TrophyItem>,
    val lockedTrophies: List<TrophyItem>,
    val wallet: Map<NcsCurrency, Int>,
    val shelfConversationLine: ConversationLine?,
    val shopConversationLine: ConversationLine?,
)
