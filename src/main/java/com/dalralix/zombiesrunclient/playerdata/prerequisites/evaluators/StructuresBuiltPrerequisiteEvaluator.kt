/*
 * Checks whether the current resolved base contains a building named by the expression's string
 * argument, passing a snapshot of the base's resolved buildings to StructuresBuiltChecker for the
 * match.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError
import com.dalralix.zombiesrunclient.playerdata.prerequisites.StructuresBuiltChecker

class StructuresBuiltPrerequisiteEvaluator(
  private val resolvedBase: Observable<Result<ResolvedBase, List<ResolverError>>>
): PrerequisiteExpressionEvaluator {
  override fun satisfied(expression: PrerequisiteExpression): Boolean {
    val buildingName = expression.argument as? String
    val current = resolvedBase.current
    val buildings = current?.value?.resolvedBuildings?.snapshot

    // Any missing piece yields false: a non-string argument, no current result, no building
    // snapshot, or a result that did not succeed, even if it still carries buildings.
    if(buildingName == null || buildings == null ||  current?.didSucceed() != true) return false

    return StructuresBuiltChecker.baseContainsBuilding(buildings, buildingName)
  }

  companion object {
    val TAG: String = StructuresBuiltPrerequisiteEvaluator::class.java.simpleName
  }
}
