/*
 * Link made of a URL and string-keyed label texts, for kotlinx.serialization.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
class NcsLinkDTO(
    val label: Map<String, String>,
    val url: String,
)
