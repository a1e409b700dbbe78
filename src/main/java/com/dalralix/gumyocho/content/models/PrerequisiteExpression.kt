/*
 * Serializable record pairing a criterion string with a PrerequisiteOperation value.
 */
package com.dalralix.gumyocho.content.models

import kotlinx.serialization.Serializable

@Serializable
data class PrerequisiteExpression(
  val criterion: String, val operation: PrerequisiteOperation
)
