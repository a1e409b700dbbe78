/*
 * Decision state describing a base: population, defence and morale percentages, and a count for
 * each structure document identifier.
 */
package com.dalralix.gumyocho.models.decisions

import com.dalralix.gumyocho.models.content.Identifier

interface BaseDecisionState : DecisionState {
    val basePopulation: Int
    val baseDefencePercentage: Float
    val baseMoralePercentage: Float
    val baseStructures: Map<Identifier.NcsDocument, Int>
}
