/*
 * Checks evaluateDialogDecision against one fixed player state that holds two unlocked trophies.
 * Count clauses are compared under each DecisionOperator. Or, Not and And combinations of
 * trophy-set clauses are checked both for isSatisfied and for the clauses an And failure reports.
 */
package com.dalralix.gumyocho

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.decisions.DecisionClauseAnd
import com.dalralix.gumyocho.models.decisions.DecisionClauseNot
import com.dalralix.gumyocho.models.decisions.DecisionClauseOr
import com.dalralix.gumyocho.models.decisions.DecisionClauseUnlockedTrophies
import com.dalralix.gumyocho.models.decisions.DecisionClauseUnlockedTrophyCount
import com.dalralix.gumyocho.models.decisions.DecisionOperator
import com.dalralix.gumyocho.models.decisions.UnlockedTrophyDecisionState
import com.dalralix.gumyocho.models.decisions.evaluateDialogDecision
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DecisionRulesTest {
    private val cup = Identifier.NcsDocument("doc:trophies/cup")
    /**
     * Exactly two identifiers are unlocked, so every count clause below is compared against 2. cup
     * is kept as a field so that a clause can name it.
     */
    private val state = object : UnlockedTrophyDecisionState {
        override val unlockedTrophies = setOf(cup, Identifier.NcsDocument("doc:trophies/shield"))
    }

    /**
     * Evaluates a count clause for n under op and keeps only its isSatisfied flag.
     */
    private fun count(n: Int, op: DecisionOperator) = evaluateDialogDecision(DecisionClauseUnlockedTrophyCount(n, op), state).isSatisfied

    @Test
    fun countClausesCompareWithTheirOperator() {
        // Traced with the unlocked count of 2: Equals 2 holds, Gt 2 fails, Gte 2 holds, Lt 1 fails
        // and Lte 3 holds.
        assertEquals(listOf(true, false, true, false, true), listOf(
            count(2, DecisionOperator.Equals), count(2, DecisionOperator.Gt), count(2, DecisionOperator.Gte),
            count(1, DecisionOperator.Lt), count(3, DecisionOperator.Lte),
        ))
    }

    @Test
    fun combinedClausesReportTheFailingOnes() {
        val missing = DecisionClauseUnlockedTrophies(setOf(Identifier.NcsDocument("doc:trophies/crown")))
        val has = DecisionClauseUnlockedTrophies(setOf(cup))
        assertTrue(evaluateDialogDecision(DecisionClauseOr(listOf(missing, has)), state).isSatisfied)
        assertTrue(evaluateDialogDecision(DecisionClauseNot(missing), state).isSatisfied)
        // has comes first and holds, while missing fails, so the failure lists only missing and
        // not every clause of the And.
        val and = evaluateDialogDecision(DecisionClauseAnd(listOf(has, missing)), state)
        assertFalse(and.isSatisfied)
        assertEquals(listOf(missing), and.failure!!.clauses)
    }
}
