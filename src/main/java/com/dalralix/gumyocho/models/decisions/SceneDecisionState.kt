/*
 * Decision state that exposes the identifiers of completed scenes as strings.
 */
package com.dalralix.gumyocho.models.decisions

interface SceneDecisionState: DecisionState {
    val completedScenes: Set<String>
}
