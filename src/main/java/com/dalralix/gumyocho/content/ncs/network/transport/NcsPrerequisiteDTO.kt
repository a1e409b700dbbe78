/*
 * Serializable transport shape for prerequisites: optional all, any and none criterion lists plus
 * frequency strings, each null when absent.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
class NcsPrerequisiteDTO(
    val all: List<PrerequisiteCriteriaDTO>? = null,
    val any: List<PrerequisiteCriteriaDTO>? = null,
    val none: List<PrerequisiteCriteriaDTO>? = null,
    val frequency: String? = null,
    val frequencyPeriod: String? = null,
) {
    /**
     * All three strings are required, so decoding a criterion that lacks one fails.
     */
    @Serializable
    data class PrerequisiteCriteriaDTO(
        val criterion: String,
        val operation: String,
        val argument: String
    )
}
