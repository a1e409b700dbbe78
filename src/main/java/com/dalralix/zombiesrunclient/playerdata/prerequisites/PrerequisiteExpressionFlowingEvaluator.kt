/*
 * Contract for checking one prerequisite expression asynchronously, delivering the verdict as an
 * RxJava Single.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression

import io.reactivex.Single

interface PrerequisiteExpressionFlowingEvaluator {
    fun satisfied(expression: PrerequisiteExpression) : Single<Boolean>
}
