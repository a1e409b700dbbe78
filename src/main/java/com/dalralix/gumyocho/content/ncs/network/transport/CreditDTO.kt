/*
 * Serializable credit whose name and role are optional string maps defaulting to null.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
class CreditDTO(
    val name: Map<String, String> ?= null,
    val role: Map<String, String> ?= null
)
