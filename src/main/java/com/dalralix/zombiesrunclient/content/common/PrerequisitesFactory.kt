/*
 * Converts a nullable PrerequisitesScript into a Prerequisites value. The identifier and frequency
 * fields are copied as they stand. Each of the three criteria lists is mapped entry by entry into
 * PrerequisiteExpression objects built from criterion, operation and argument.
 */
package com.dalralix.zombiesrunclient.content.common

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.Prerequisites

object PrerequisitesFactory {

  @JvmStatic
  fun createPrerequisite(source: PrerequisitesScript?): Prerequisites {
    val identifier: String?
    val frequency: String?
    val frequencyPeriod: String?
    val all: List<PrerequisiteExpression>
    val any: List<PrerequisiteExpression>
    val none: List<PrerequisiteExpression>
    // A null source still yields a Prerequisites object, with null identifier and frequency fields
    // and three empty lists.
    if (source == null) {
      identifier = null
      frequency = null
      frequencyPeriod = null

      all = emptyList()
      any = emptyList()
      none = emptyList()
    } else {
      identifier = source.identifier
      frequency = source.frequency
      frequencyPeriod = source.frequencyPeriod

      // A missing list becomes an empty list, never null: for example, all = null and any with two
      // entries give zero and two expressions.
      all = source.all?.map { expr -> PrerequisiteExpression(expr.criterion, expr.operation, expr.argument) }
        ?: emptyList()
      any = source.any?.map { expr -> PrerequisiteExpression(expr.criterion, expr.operation, expr.argument) }
        ?: emptyList()
      none = source.none?.map { expr -> PrerequisiteExpression(expr.criterion, expr.operation, expr.argument) }
        ?: emptyList()
    }

    return Prerequisites(identifier, frequency, frequencyPeriod, all, any, none)
  }
}
