/*
 * Sealed serializable family of PrerequisiteExpression lists whose three variants hold identical
 * data and differ only by type.
 */
package com.dalralix.gumyocho.content.models

import kotlinx.serialization.Serializable

@Serializable
sealed class PrerequisiteExpressions(open val expressions: List<PrerequisiteExpression>) {

  /**
   * Each variant overrides expressions and forwards the same list upward.
   */
  data class All(override val expressions: List<PrerequisiteExpression>) : PrerequisiteExpressions(expressions)

  data class Any(override val expressions: List<PrerequisiteExpression>) : PrerequisiteExpressions(expressions)

  data class None(override val expressions: List<PrerequisiteExpression>) : PrerequisiteExpressions(expressions)
}
