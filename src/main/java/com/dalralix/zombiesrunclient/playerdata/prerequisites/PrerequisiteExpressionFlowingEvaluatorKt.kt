/*
 * Adapts a synchronous PrerequisiteExpressionEvaluator to the
 * PrerequisiteExpressionFlowingEvaluator interface by wrapping each answer in an RxJava Single.
 */
@file:JvmName("PrerequisiteExpressionFlowingEvaluatorKt")

package com.dalralix.zombiesrunclient.playerdata.prerequisites

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator

import io.reactivex.Single

fun PrerequisiteExpressionEvaluator.toFlowing() : PrerequisiteExpressionFlowingEvaluator {
    val evaluator = this
    return object : PrerequisiteExpressionFlowingEvaluator {
        override fun satisfied(expression: PrerequisiteExpression): Single<Boolean> {
            // Single.just takes an already computed value, so the wrapped evaluator runs when
            // satisfied is called, not when the Single is subscribed.
            return Single.just(evaluator.satisfied(expression))
        }
    }
}
