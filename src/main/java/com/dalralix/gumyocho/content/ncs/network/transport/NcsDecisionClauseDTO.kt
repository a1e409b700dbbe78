/*
 * Sealed, so kotlinx.serialization handles its implementations polymorphically; each supplies a
 * schema string.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
sealed interface NcsDecisionClauseDTO {
    val schema: String
}
