/*
 * Decision state that exposes the unlocked trophies as NcsDocument identifiers.
 */
package com.dalralix.gumyocho.models.decisions

import com.dalralix.gumyocho.models.content.Identifier

interface UnlockedTrophyDecisionState : DecisionState {
    val unlockedTrophies: Set<Identifier.NcsDocument>
}
