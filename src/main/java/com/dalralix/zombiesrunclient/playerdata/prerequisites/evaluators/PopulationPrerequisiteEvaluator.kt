/*
 * Checks a prerequisite by comparing the base's current population with an integer target taken
 * from the expression's argument, using the operation named in the expression. It reads the latest
 * value of the observable resolved base once per call. It returns false whenever the base is
 * missing or failed, or the argument is absent or cannot be read as an integer.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl
import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError

class PopulationPrerequisiteEvaluator(
  private val resolvedBase: Observable<Result<ResolvedBase, List<ResolverError>>>
) : PrerequisiteExpressionEvaluator {

  override fun satisfied(expression: PrerequisiteExpression): Boolean {
    expression.argument ?: return false

    val base = resolvedBase.current?.takeIf { it.didSucceed() } ?: return false

    // A base that succeeded but has no population metrics counts as zero people.
    val population = base.value?.metrics?.population?.current ?: 0

    val operation = PrerequisiteExpression.OPERATOR.getEnum(expression.operation)

    val targetPopulation: Int = when (expression.argument) {
      is Number -> try { (expression.argument as Number).toInt() } catch (t: Exception) { return false }
      is String -> try { (expression.argument as String).toInt() } catch (t: Exception) { return false }
      else -> null
    } ?: return false

    return PrerequisitesEvaluatorImpl.evaluateOrder(operation, population.toLong(), targetPopulation.toLong())
  }
}
