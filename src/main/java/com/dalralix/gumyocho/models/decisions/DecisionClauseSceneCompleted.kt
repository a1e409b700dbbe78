/*
 * Serializable decision clause naming one scene by its id, tagged with the schema string
 * sceneCompleted.
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseSceneCompleted(
    val sceneId: String
) : NcsDecisionClause() {
    override val schema = "sceneCompleted"
}
