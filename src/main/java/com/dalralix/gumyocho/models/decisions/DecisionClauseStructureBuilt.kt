package com.dalralix.gumyocho.models.decisions

import com.dalralix.gumyocho.models.content.Identifier
import kotlinx.serialization.Serializable

/** Structure at a specified level (or higher). */
@Serializable
data class DecisionClauseStructureBuilt(val structure: Identifier.NcsDocument, val atLeastLevel: Int) : NcsDecisionClause() { override val schema = "structure" }
