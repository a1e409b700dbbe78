/*
 * Serializable goal made of a schema tag plus optional meters and seconds, which are null when
 * absent.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
class FixedGoalDTO(
    val schema: String,
    val meters: Int? = null,
    val seconds: Int? = null,
)
