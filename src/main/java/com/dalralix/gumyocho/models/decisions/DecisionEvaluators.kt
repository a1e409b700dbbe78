/*
 * Typed entry points that fix the state type for each caller, so the result keeps that type. Each
 * one only delegates to evaluateDecision, and the clauses a state can answer depend on the
 * interfaces it implements.
 */
package com.dalralix.gumyocho.models.decisions

fun evaluateRunDecision(clause: NcsDecisionClause, state: DecisionRunState): DecisionEvaluationResult<DecisionRunState> =
        evaluateDecision(clause, state)

fun evaluateBuildingDecision(clause: NcsDecisionClause, state: BuildingDecisionState): DecisionEvaluationResult<BuildingDecisionState> =
        evaluateDecision(clause, state)

fun evaluateBrowseDecision(clause: NcsDecisionClause, state: AppInfoDecisionState): DecisionEvaluationResult<AppInfoDecisionState> =
        evaluateDecision(clause, state)

fun evaluateDialogDecision(clause: NcsDecisionClause, state: UnlockedTrophyDecisionState): DecisionEvaluationResult<UnlockedTrophyDecisionState> =
        evaluateDecision(clause, state)
