/*
 * Evaluates a tree of decision clauses against a game state and returns either satisfied or a
 * failure that carries the state and the failing clauses. The function calls itself on the
 * subclauses of And, Or and Not, and it settles each leaf clause by checking which state
 * interfaces the state implements. One state object can therefore answer several clause kinds.
 * Date and time clauses read the clock instead of the state. A leaf clause paired with a state
 * that lacks the matching interface reaches the throwing else branch rather than failing.
 */
package com.dalralix.gumyocho.models.decisions

import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.core.todayIn
import kotlinx.datetime.TimeZone

/**
 * The branches are tested top to bottom. A leaf branch matches only when the state also implements
 * the interface it reads; otherwise testing moves on to the next branch.
 */
fun <T : DecisionState> evaluateDecision(clause: NcsDecisionClause, state: T): DecisionEvaluationResult<T> {
    return when {
        clause == DecisionClauseAlways -> DecisionEvaluationResult.satisfied()

        clause == DecisionClauseNever -> DecisionEvaluationResult.failed(state, clause)

        clause is DecisionClauseAnd -> when {
            clause.subclauses.isEmpty() -> DecisionEvaluationResult.satisfied()
            else -> clause.subclauses.filter { evaluateDecision(it, state).isFailure }.let { failures -> when {
                failures.isEmpty() -> DecisionEvaluationResult.satisfied()
                else -> DecisionEvaluationResult.failed(state, failures)
            } }
        }

        // An empty Or counts as satisfied, the same as an empty And.
        clause is DecisionClauseOr -> when {
            clause.subclauses.isEmpty() -> DecisionEvaluationResult.satisfied()
            // One satisfied subclause is enough. Past this point every subclause failed, so the
            // result lists them all.
            clause.subclauses.any { evaluateDecision(it, state).isSatisfied } -> DecisionEvaluationResult.satisfied()
            else -> clause.subclauses.filter { evaluateDecision(it, state).isFailure }.let { failures -> DecisionEvaluationResult.failed(state, failures) }
        }

        // The failure reports the Not clause itself, not its inner clause.
        clause is DecisionClauseNot -> when {
            evaluateDecision(clause.subclause, state).isSatisfied -> DecisionEvaluationResult.failed(state, clause)
            else -> DecisionEvaluationResult.satisfied()
        }

        clause is DecisionClauseActionStarted && state is ActionDecisionState && state is MetricsDecisionState -> {
            // The first timing entry with the action id is used. No entry, or an entry with no
            // start, means failure.
            val actionStartedAt = state.actionTimings.find { it.actionId == clause.actionId }?.started?.duration
            when {
                actionStartedAt == null -> DecisionEvaluationResult.failed(state, clause)
                clause.ago == null -> DecisionEvaluationResult.satisfied()
                // The ago value is a minimum elapsed time. With currentMetrics.duration 600 and
                // ago 120, a start at 480 passes and a start at 481 fails. Without ago, having
                // started at all is enough.
                actionStartedAt <= state.currentMetrics.duration - clause.ago -> DecisionEvaluationResult.satisfied()
                else -> DecisionEvaluationResult.failed(state, clause)
            }
        }

        clause is DecisionClauseActionFinished && state is ActionDecisionState && state is MetricsDecisionState -> {
            // This follows the same rule against the end time, so an action that has started but
            // not ended fails.
            val actionFinishedAt = state.actionTimings.find { it.actionId == clause.actionId }?.ended?.duration
            when {
                actionFinishedAt == null -> DecisionEvaluationResult.failed(state, clause)
                clause.ago == null -> DecisionEvaluationResult.satisfied()
                actionFinishedAt <= state.currentMetrics.duration - clause.ago -> DecisionEvaluationResult.satisfied()
                else -> DecisionEvaluationResult.failed(state, clause)
            }
        }

        clause is DecisionClauseEpisodeCompleted && state is EpisodeDecisionState -> when {
            clause.episode in state.completedEpisodes -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(state, clause)
        }

        clause is DecisionClauseEpisodeDecision && state is EpisodeDecisionState -> when {
            clause.identifier in state.episodeDecisions -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(state, clause)
        }

        clause is DecisionClauseSceneCompleted && state is SceneDecisionState -> when {
            clause.sceneId in state.completedScenes -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(state, clause)
        }

        clause is DecisionClauseDistance && state is MetricsDecisionState -> when {
            state.currentMetrics.distance >= clause.distance -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(state, clause)
        }

        clause is DecisionClauseDuration && state is MetricsDecisionState -> when {
            state.currentMetrics.duration >= clause.duration -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(state, clause)
        }

        clause is DecisionClauseStructureBuilt && state is BaseDecisionState -> when {
            // A structure missing from the map gives null, which is not equal to true, so the
            // clause fails. Otherwise its level must reach atLeastLevel.
            state.baseStructures[clause.structure]?.let { it >= clause.atLeastLevel } == true -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(state, clause)
        }

        // The clause operator picks the comparison here, whereas the defence-percentage clause
        // below always uses greater-or-equal.
        clause is DecisionClauseDefence && state is BaseDecisionState ->
            if (clause.operator.evaluate(state.baseDefencePercentage, clause.safePercentage.toFloat())) DecisionEvaluationResult.satisfied() else DecisionEvaluationResult.failed(state, clause)

        clause is DecisionClausePopulation && state is BaseDecisionState ->
            if (clause.operator.evaluate(state.basePopulation, clause.count)) DecisionEvaluationResult.satisfied() else DecisionEvaluationResult.failed(state, clause)

        clause is DecisionClauseDefencePercentage && state is BaseDecisionState -> when {
            state.baseDefencePercentage >= clause.safePercentage -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(state, clause)
        }

        clause is DecisionClauseMoralePercentage && state is BaseDecisionState -> when {
            state.baseMoralePercentage >= clause.safePercentage -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(state, clause)
        }

        clause is DecisionClausePopulationAtLeast && state is BaseDecisionState -> when {
            state.basePopulation >= clause.amount -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(state, clause)
        }

        // Versions compare part by part: a larger major passes, and a different (smaller) major
        // fails. The minor is checked only when the majors are equal, then the patch. For example,
        // "2.3" against 2.3.1 reads the patch as 0 and fails, while "3.0" against 2.9 passes on
        // the major.
        clause is DecisionClauseAppVersionAtLeast && state is AppInfoDecisionState -> {
            // Missing version parts count as 0; a missing required patch counts as 0 too
            val (major, minor, patch) = state.appVersion.split(".").run { Triple(
                getOrNull(0)?.toDouble() ?: 0.0,
                getOrNull(1)?.toDouble() ?: 0.0,
                getOrNull(2)?.toDouble() ?: 0.0,
            ) }
            when {
                major > clause.major -> DecisionEvaluationResult.satisfied()
                major != clause.major -> DecisionEvaluationResult.failed(state, clause)
                minor > clause.minor -> DecisionEvaluationResult.satisfied()
                minor != clause.minor -> DecisionEvaluationResult.failed(state, clause)
                patch >= (clause.patch ?: 0.0) -> DecisionEvaluationResult.satisfied()
                else -> DecisionEvaluationResult.failed(state, clause)
            }
        }

        // Today is taken in the device's default time zone, so the same moment can count as
        // different days in different zones.
        clause is DecisionClauseDayOfWeek -> when (todayIn(TimeZone.currentSystemDefault()).dayOfWeek) {
            clause.day -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(state, clause)
        }

        clause is DecisionClauseDayOfYear -> todayIn(TimeZone.currentSystemDefault()).let {
            when {
                // Month and day must both match, in any year.
                it.month == clause.month && it.dayOfMonth == clause.day -> DecisionEvaluationResult.satisfied()
                else -> DecisionEvaluationResult.failed(state, clause)
            }
        }

        clause is DecisionClauseAfter -> when {
            // The comparison is strict, so a time equal to clause.date fails.
            appTime() > clause.date -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(state, clause)
        }

        clause is DecisionClauseUnlockedTrophies && state is UnlockedTrophyDecisionState -> when {
            // Every listed trophy must be unlocked, so an empty list passes.
            state.unlockedTrophies.containsAll(clause.trophies) -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(state, clause)
        }

        clause is DecisionClauseUnlockedTrophyCount && state is UnlockedTrophyDecisionState -> when {
            // The number of unlocked trophies is compared with clause.count through the clause
            // operator.
            clause.operator.evaluate(state.unlockedTrophies.size, clause.count) -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(state, clause)
        }

        else -> throw UnsupportedOperationException("Unsupported Evaluation ($clause) with state:$state")
    }
}
