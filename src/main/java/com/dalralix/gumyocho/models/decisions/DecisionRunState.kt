/*
 * Joins the metrics, action, episode, scene and base decision-state views into one type.
 */
package com.dalralix.gumyocho.models.decisions

interface DecisionRunState :
    MetricsDecisionState,
    ActionDecisionState,
    EpisodeDecisionState,
    SceneDecisionState,
    BaseDecisionState
