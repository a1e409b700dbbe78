/*
 * Works out which structures a resolved base can be offered and what blocks each one. Structures
 * limited to one per base that the base already has are removed first. Each remaining structure is
 * kept only if its first level's build clause holds against the player's decisions and completed
 * episodes, or against every referenced one when includeAll is set. Each kept structure is then
 * checked again against the real base through EvalState. The result is wrapped in a
 * BuildableStructure together with population, supply and material shortfall flags.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.models.decisions.BuildingDecisionState
import com.dalralix.gumyocho.models.decisions.DecisionEvaluationResult
import com.dalralix.gumyocho.models.decisions.evaluateBuildingDecision
import com.dalralix.gumyocho.models.decisions.referencedEpisodeDecisions
import com.dalralix.gumyocho.models.decisions.referencedEpisodes

internal suspend fun BaseInteractor.buildableStructures(
    includeAll: Boolean,
    base: ResolvedBase,
    allStructures: List<NcsStructure>
) = allStructures
    // drop structures that are allowed once per base and already built there
    .filterNot {
        // Only buildings whose structure has onlyOneAllowedPerBase add identifiers, so structures
        // that may be built many times are never removed by this step.
        base.resolvedBuildings
            .mapNotNull { building ->
                building.structure.takeIf { structure -> structure.onlyOneAllowedPerBase }?.identifier
            }
            .contains(it.identifier)
    }
    .let { structures ->
        val allReferencedDecisions = structures
            .mapNotNull { it.levels.firstOrNull()?.isBuildable }
            .fold(setOf<String>()) { acc, clause ->
                acc.union(clause.referencedEpisodeDecisions())
            }
        // With includeAll, every referenced decision counts as selected and the progress
        // interactor is not queried; otherwise the set comes from getPlayerSelectedDecisions for
        // just these decisions.
        val userDecisions = if (includeAll) allReferencedDecisions else progressInteractor
            .getPlayerSelectedDecisions(allReferencedDecisions)
        // Structures with no levels, or whose first level has no isBuildable clause, add nothing
        // to the referenced decision and episode sets.
        val clausesCompletedEpisodeReferences = structures
            .mapNotNull { it.levels.firstOrNull()?.isBuildable }
        val allReferencedEpisodes = clausesCompletedEpisodeReferences
            .fold(setOf<Identifier.NcsDocument>()) { acc, clause ->
                acc.union(clause.referencedEpisodes())
            }
        val userClearedEpisodes = if (includeAll) allReferencedEpisodes else progressInteractor
            .getPlayerCompletedEpisodes(allReferencedEpisodes)
        // permissive state: every structure counts as present and all base stats are maxed
        val buildingDecisionState = object : BuildingDecisionState {
            override val baseStructures: Map<Identifier.NcsDocument, Int> by lazy {
                // the `10` here is a placeholder count
                allStructures.associate { it.identifier to 10 }
            }
            override val episodeDecisions: Set<String> = userDecisions
            override val completedEpisodes: Set<Identifier.NcsDocument> = userClearedEpisodes
            override val basePopulation: Int = Int.MAX_VALUE
            override val baseDefencePercentage: Float = Float.MAX_VALUE
            override val baseMoralePercentage: Float = Float.MAX_VALUE
        }

        structures
            .filter {
                // A structure with no levels or no isBuildable clause always passes; otherwise it
                // stays only if its clause is satisfied under the state above.
                it.levels.firstOrNull()
                    ?.isBuildable
                    ?.run {
                        evaluateBuildingDecision(this, buildingDecisionState).isSatisfied
                    }
                    ?: true
            }
            .map { document ->
                val level = document.levels.firstOrNull()
                // Worked example: level population 3, base population 8, base cap 10 and level
                // populationCap 0 give 10 < 11, so the cap is exceeded; a level population of 0 or
                // less never exceeds it.
                val populationCapExceeded = (level?.population ?: 0).let {
                    (it > 0) && base.benefits.populationCap + (level?.populationCap ?: 0) < it + base.benefits.population
                }
                // Missing level costs count as zero, so a structure with no levels always has
                // enough supplies and materials.
                val enoughSupplies = base.supplies >= (level?.supplies ?: 0)
                val enoughMaterials = base.materials >= (level?.materials ?: 0)
                val decisionRequirements = level
                    ?.isBuildable
                    ?.let {
                        // Unlike the filter above, this uses the real base, so a structure that
                        // passed the filter can still carry an unsatisfied result here.
                        evaluateBuildingDecision(
                            it,
                            BaseInteractor.EvalState(base, userDecisions, userClearedEpisodes)
                        )
                    }
                val buildableFromDecisions = decisionRequirements ?: DecisionEvaluationResult.satisfied()
                // The last three flags are negative: true means the population cap is exceeded or
                // supplies or materials are short.
                BaseInteractor.BuildableStructure(
                    document,
                    buildableFromDecisions,
                    populationCapExceeded,
                    !enoughSupplies,
                    !enoughMaterials,
                )
            }
    }
