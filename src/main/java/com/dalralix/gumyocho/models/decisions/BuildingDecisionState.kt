/*
 * Joins base and episode decision state into one interface without adding members.
 */
package com.dalralix.gumyocho.models.decisions

interface BuildingDecisionState : BaseDecisionState, EpisodeDecisionState {
}
