/*
 * Holds a list of prerequisite expressions, and isEmpty reports whether that list has none.
 */
package com.dalralix.gumyocho.content.models

import kotlinx.serialization.Serializable

@Serializable
data class Prerequisites(val expressions: List<PrerequisiteExpressions>) {
    fun isEmpty(): Boolean {
        return expressions.isNullOrEmpty()
    }
}
