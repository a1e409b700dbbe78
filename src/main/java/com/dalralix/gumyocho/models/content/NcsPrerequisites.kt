/*
 * Serializable prerequisite lists (all, any, none) plus an optional frequency, each null by
 * default.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.Serializable

@Serializable
data class NcsPrerequisites(
    val all: List<NcsPrerequisiteExpression>? = null,
    val any: List<NcsPrerequisiteExpression>? = null,
    val none: List<NcsPrerequisiteExpression>? = null,
    val frequency: NcsPrerequisiteFrequency? = null
) {
    /**
     * Frequency is ignored, so a set holding only a frequency counts as empty.
     */
    fun isEmpty(): Boolean {
        return all.isNullOrEmpty() && any.isNullOrEmpty() && none.isNullOrEmpty()
    }
}
