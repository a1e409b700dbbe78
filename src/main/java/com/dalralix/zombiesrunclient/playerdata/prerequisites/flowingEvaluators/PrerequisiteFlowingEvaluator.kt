/*
 * Declares the contract for evaluating prerequisites asynchronously. Each method answers through a
 * Single and accepts nullable input, returning a pass flag, one expression's result, or the list
 * of failed expressions.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator

import io.reactivex.Single

interface PrerequisiteFlowingEvaluator {
    fun isSatisfied(prerequisites: Prerequisites?): Single<Boolean>
    fun result(expression: PrerequisiteExpression?): Single<PrerequisitesEvaluator.RESULT>
    fun resultOf(prerequisites: Prerequisites?): Single<List<PrerequisitesEvaluator.FailedPrerequisiteExpression>>
}
