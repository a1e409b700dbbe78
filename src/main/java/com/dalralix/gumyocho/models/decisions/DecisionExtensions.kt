/*
 * Walks a decision clause tree and collects the identifiers its leaf clauses point at, with one
 * function for each kind: scene and action ids, completed episodes, episode decision identifiers
 * and built structures. Each function takes an accumulator set, recurses into Not, And and Or, and
 * returns the accumulator with any matching leaf's identifier added, so callers normally start
 * from the empty default. Negation and the choice of And versus Or play no part, so an id inside
 * Not still counts. Because each when has no else branch, a new clause subtype will not compile
 * until all four functions handle it.
 */
package com.dalralix.gumyocho.models.decisions

import com.dalralix.gumyocho.models.content.Identifier.NcsDocument

/**
 * Returns sceneIds plus the sceneId of every scene-completed clause and the actionId of every
 * action-started or action-finished clause in the tree. And and Or fold their subclauses left to
 * right, passing each result on as the next accumulator, and an empty subclause list returns the
 * input unchanged. Example: And(SceneCompleted a, Not(ActionStarted b), Population) starting from
 * {} gives {a}, then {a, b}, then {a, b}.
 */
fun NcsDecisionClause.referencedScenes(
    sceneIds: Set<String> = setOf()
): Set<String> =
    when (this) {
        // Never and Always are matched by equality rather than by type, and they carry no
        // identifiers, so the accumulator passes through untouched.
        DecisionClauseNever -> sceneIds
        DecisionClauseAlways -> sceneIds
        is DecisionClauseNot -> this.subclause.referencedScenes(sceneIds)
        is DecisionClauseAnd -> this.subclauses.fold(sceneIds) { ids, clause ->
            clause.referencedScenes(ids)
        }
        is DecisionClauseOr -> this.subclauses.fold(sceneIds) { ids, clause ->
            clause.referencedScenes(ids)
        }
        is DecisionClausePopulation -> sceneIds
        is DecisionClausePopulationAtLeast -> sceneIds
        is DecisionClauseDefence -> sceneIds
        is DecisionClauseDefencePercentage -> sceneIds
        is DecisionClauseMoralePercentage -> sceneIds
        is DecisionClauseEpisodeCompleted -> sceneIds
        is DecisionClauseEpisodeDecision -> sceneIds
        is DecisionClauseAfter -> sceneIds
        is DecisionClauseUnlockedTrophyCount -> sceneIds
        is DecisionClauseUnlockedTrophies -> sceneIds
        is DecisionClauseStructureBuilt -> sceneIds
        is DecisionClauseDuration -> sceneIds
        is DecisionClauseDistance -> sceneIds
        is DecisionClauseAppVersionAtLeast -> sceneIds
        is DecisionClauseActionStarted -> sceneIds + this.actionId
        is DecisionClauseActionFinished -> sceneIds + this.actionId
        is DecisionClauseSceneCompleted -> sceneIds + this.sceneId
        is DecisionClauseDayOfWeek -> sceneIds
        is DecisionClauseDayOfYear -> sceneIds
    }

/**
 * Uses the same traversal as referencedScenes, but only episode-completed clauses add their
 * episode, and an episode-decision clause contributes nothing here. Repeated episodes collapse
 * into one entry because the result is a set.
 */
fun NcsDecisionClause.referencedEpisodes(episodes: Set<NcsDocument> = setOf()): Set<NcsDocument> =
    when (this) {
        DecisionClauseNever -> episodes
        DecisionClauseAlways -> episodes
        is DecisionClauseNot -> this.subclause.referencedEpisodes(episodes)
        is DecisionClauseAnd -> this.subclauses.fold(episodes) { eps, clause ->
            clause.referencedEpisodes(eps)
        }
        is DecisionClauseOr -> this.subclauses.fold(episodes) { eps, clause ->
            clause.referencedEpisodes(eps)
        }
        is DecisionClausePopulation -> episodes
        is DecisionClausePopulationAtLeast -> episodes
        is DecisionClauseDefence -> episodes
        is DecisionClauseDefencePercentage -> episodes
        is DecisionClauseMoralePercentage -> episodes
        is DecisionClauseEpisodeCompleted -> episodes + this.episode
        is DecisionClauseEpisodeDecision -> episodes
        is DecisionClauseAfter -> episodes
        is DecisionClauseUnlockedTrophyCount -> episodes
        is DecisionClauseUnlockedTrophies -> episodes
        is DecisionClauseStructureBuilt -> episodes
        is DecisionClauseDuration -> episodes
        is DecisionClauseDistance -> episodes
        is DecisionClauseAppVersionAtLeast -> episodes
        is DecisionClauseActionStarted -> episodes
        is DecisionClauseActionFinished -> episodes
        is DecisionClauseSceneCompleted -> episodes
        is DecisionClauseDayOfWeek -> episodes
        is DecisionClauseDayOfYear -> episodes
    }

/**
 * Collects the identifier string of each episode-decision clause, starting from decisions. All
 * other leaves, including episode-completed, leave the set as it is.
 */
fun NcsDecisionClause.referencedEpisodeDecisions(decisions: Set<String> = setOf()): Set<String> =
    when (this) {
        DecisionClauseNever -> decisions
        DecisionClauseAlways -> decisions
        is DecisionClauseNot -> this.subclause.referencedEpisodeDecisions(decisions)
        is DecisionClauseAnd -> this.subclauses.fold(decisions) { decs, clause ->
            clause.referencedEpisodeDecisions(decs)
        }
        is DecisionClauseOr -> this.subclauses.fold(decisions) { decs, clause ->
            clause.referencedEpisodeDecisions(decs)
        }
        is DecisionClausePopulation -> decisions
        is DecisionClausePopulationAtLeast -> decisions
        is DecisionClauseDefence -> decisions
        is DecisionClauseDefencePercentage -> decisions
        is DecisionClauseMoralePercentage -> decisions
        is DecisionClauseEpisodeCompleted -> decisions
        is DecisionClauseEpisodeDecision -> decisions + this.identifier
        is DecisionClauseAfter -> decisions
        is DecisionClauseUnlockedTrophyCount -> decisions
        is DecisionClauseUnlockedTrophies -> decisions
        is DecisionClauseStructureBuilt -> decisions
        is DecisionClauseDuration -> decisions
        is DecisionClauseDistance -> decisions
        is DecisionClauseAppVersionAtLeast -> decisions
        is DecisionClauseActionStarted -> decisions
        is DecisionClauseActionFinished -> decisions
        is DecisionClauseSceneCompleted -> decisions
        is DecisionClauseDayOfWeek -> decisions
        is DecisionClauseDayOfYear -> decisions
    }

/**
 * Adds the structure of each structure-built clause found anywhere under Not, And or Or. Any other
 * leaf returns structures unchanged, so a tree without such clauses yields exactly the argument.
 */
fun NcsDecisionClause.referencedStructures(structures: Set<NcsDocument> = setOf()): Set<NcsDocument> =
    when (this) {
        DecisionClauseNever -> structures
        DecisionClauseAlways -> structures
        is DecisionClauseNot -> this.subclause.referencedStructures(structures)
        is DecisionClauseAnd -> this.subclauses.fold(structures) { currStructs, clause ->
            clause.referencedStructures(currStructs)
        }
        is DecisionClauseOr -> this.subclauses.fold(structures) { currStructs, clause ->
            clause.referencedStructures(currStructs)
        }
        is DecisionClausePopulation -> structures
        is DecisionClausePopulationAtLeast -> structures
        is DecisionClauseDefence -> structures
        is DecisionClauseDefencePercentage -> structures
        is DecisionClauseMoralePercentage -> structures
        is DecisionClauseEpisodeCompleted -> structures
        is DecisionClauseEpisodeDecision -> structures
        is DecisionClauseAfter -> structures
        is DecisionClauseUnlockedTrophyCount -> structures
        is DecisionClauseUnlockedTrophies -> structures
        is DecisionClauseStructureBuilt -> structures + this.structure
        is DecisionClauseDuration -> structures
        is DecisionClauseDistance -> structures
        is DecisionClauseAppVersionAtLeast -> structures
        is DecisionClauseActionStarted -> structures
        is DecisionClauseActionFinished -> structures
        is DecisionClauseSceneCompleted -> structures
        is DecisionClauseDayOfWeek -> structures
        is DecisionClauseDayOfYear -> structures
    }
