/*
 * Serializable icon that pairs an artwork string with a string-keyed title map.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
class IconDTO(
    val title: Map<String, String>,
    val artwork: String,
)
