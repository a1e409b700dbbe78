package com.dalralix.gumyocho.models.decisions

import com.dalralix.gumyocho.models.content.Identifier
import kotlinx.serialization.Serializable

/** Specific set of trophies unlocked. */
@Serializable
data class DecisionClauseUnlockedTrophies(val trophies: Set<Identifier.NcsDocument>) : NcsDecisionClause() { override val schema = "unlockedTrophies" }
