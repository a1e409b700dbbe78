/*
 * Serializable triple of strings pairing a criterion with an operation and its argument.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.Serializable

@Serializable
data class NcsPrerequisiteExpression(
    val criterion: String,
    val operation: String,
    val argument: String,
)
