/*
 * Serializable record of a decision's title and identifier, plus a summary that defaults to null.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
class DecisionDTO(
    val title: String,
    val summary: String? = null,
    val identifier: String,
)
