/*
 * Adapts a Mapper to the evaluator interface, so any function from expression to Boolean can serve
 * as an evaluator. The result is whatever the mapper returns.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator

class FunctionPrerequisiteExpressionEvaluator(private val mMapper: Mapper<PrerequisiteExpression, Boolean> ) :
    PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        return mMapper.map(expression)
    }

}
