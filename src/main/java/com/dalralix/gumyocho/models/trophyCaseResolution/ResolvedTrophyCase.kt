/*
 * Holds a trophy case's state, with a wallet mapping documents to counts and trophies split into
 * purchased, available and locked lists, and derives which trophies can be bought and which
 * dialogue lines to show. A conversation line is found by keeping the conversations with a given
 * identifier, then keeping the scripts whose condition passes against the purchased trophy
 * identifiers, then flattening their scenes into lines. The derived lists are lazy and computed
 * once.
 */
package com.dalralix.gumyocho.models.trophyCaseResolution

import com.dalralix.gumyocho.models.content.ConversationLine
import com.dalralix.gumyocho.models.content.Identifier.NcsDocument
import com.dalralix.gumyocho.models.content.NcsConversation
import com.dalralix.gumyocho.models.content.NcsTrophy
import com.dalralix.gumyocho.models.decisions.UnlockedTrophyDecisionState
import com.dalralix.gumyocho.models.decisions.evaluateDialogDecision

data class ResolvedTrophyCase(
    val wallet: Map<NcsDocument, Int>,
    val purchasedTrophies: List<NcsTrophy> = listOf(),
    val availableTrophies: List<NcsTrophy> = listOf(),
    val lockedTrophies: List<NcsTrophy> = listOf(),
    private val conversations: List<NcsConversation>,
) {
    
    // Available trophies whose every price the wallet can cover.
    val purchasableTrophies: List<NcsTrophy> by lazy {
        // A key missing from the wallet counts as 0. A trophy with no normalized prices always
        // qualifies, because all over an empty map is true.
        availableTrophies
            .filter { trophy ->
                trophy.normalizedPrices.all { (key, price) -> (wallet[key] ?: 0) >= price }
            }
    }
    
    /**
     * Script conditions are evaluated against the identifiers of purchased trophies.
     */
    private val conversationEvalState = object : UnlockedTrophyDecisionState {
        override val unlockedTrophies: Set<NcsDocument> by lazy { purchasedTrophies.mapTo(mutableSetOf(), NcsTrophy::identifier) }
    }
    
    val squirrelGirlShelfConversations: List<ConversationLine> by lazy {
        conversationLines(TrophyCabinetShelfConversation)
    }
    
    val squirrelGirlShopConversations: List<ConversationLine> by lazy {
        availableTrophies
            .mapNotNull { trophy -> trophy.shopCommentary }
            .ifEmpty {
                // If every trophy is purchased, the no-trophies conversation is chosen.
                if (availableTrophies.isEmpty() && lockedTrophies.isEmpty())
                    conversationLines(TrophyCabinetShopNoTrophiesConversation)
                else
                    conversationLines(TrophyCabinetShopConversation)
            }
    }
    
    /**
     * Picks again on each access and yields null when no line passes.
     */
    val shelfConversationLine get() = squirrelGirlShelfConversations.randomOrNull()
    
    val shopConversationLine get() = squirrelGirlShopConversations.randomOrNull()
    
    private fun conversationLines(
        id: NcsDocument,
    ) = conversations
        .filter { conversation -> conversation.identifier == id }
        .flatMap { conversation ->
            conversation.getPassingScenes(conversationEvalState)
                .map { scene ->
                    scene.line
                }
        }
    
    private fun NcsConversation.getPassingScenes(
        state: UnlockedTrophyDecisionState,
    ) = scripts
        .filter { dialog ->
            evaluateDialogDecision(
                dialog.condition,
                state,
            ).isSatisfied
        }
        .flatMap { dialog -> dialog.scenes }
}
