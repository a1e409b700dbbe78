/*
 * Evaluates browse decision clauses against the running app's version. It wraps the injected
 * AppInfo as a decision state and hands each clause to the shared evaluateBrowseDecision function,
 * combining several results with merge.
 */
package com.dalralix.gumyocho.logic.interactors

import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.decisions.AppInfoDecisionState
import com.dalralix.gumyocho.models.decisions.DecisionEvaluationResult
import com.dalralix.gumyocho.models.decisions.NcsDecisionClause
import com.dalralix.gumyocho.models.decisions.evaluateBrowseDecision
import com.dalralix.gumyocho.models.decisions.merge
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DecisionInteractor : KoinComponent {
	/**
	 * Built on first use, so AppInfo is resolved from Koin only then; appVersion is read once and
	 * reused by every later evaluation.
	 */
	private val appInfoDecisionState: AppInfoDecisionState by lazy {
		val appInfo: AppInfo by inject()

		object : AppInfoDecisionState {
			override val appVersion = appInfo.appVersion
		}
	}

	fun evaluateBrowseDecision(clause: NcsDecisionClause): DecisionEvaluationResult<AppInfoDecisionState> {
		// The two-argument call resolves to the imported top-level function, not this member, so
		// it does not recurse.
		return evaluateBrowseDecision(clause, appInfoDecisionState)
	}

	fun evaluateBrowseDecisions(clauses: Collection<NcsDecisionClause>): DecisionEvaluationResult<AppInfoDecisionState> {
		// Each clause is evaluated separately against the same state before the results are
		// merged.
		val results = clauses.map { clause -> evaluateBrowseDecision(clause, appInfoDecisionState) }
		return results.merge()
	}
}
