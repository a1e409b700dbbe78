/*
 * Registers a membership evaluator under the "membershipLevel" criterion, on top of the general
 * prerequisite evaluator, so those expressions are judged against the level given at construction.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites

import android.content.Context
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.MembershipPrerequisiteEvaluator

class VisibilityPrerequisitiesEvaluator(context: Context, level: MembershipManager.MembershipLevel) :
    GeneralPrerequisitiesEvaluator(context) {


    companion object {
        /**
         * Read once in init, so changing it later does not affect instances already built.
         */
        var cCriterionMembershipLevel: String = "membershipLevel"
    }

    init {
        addExpressionEvaluator(cCriterionMembershipLevel, MembershipPrerequisiteEvaluator(level))
    }
}
