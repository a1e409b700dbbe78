/*
 * Serializable reference carrying a URI and a string map of hoisted properties, readable by key
 * through the index operator.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.Serializable

@Serializable
data class NcsReferenceDTO (
    val dir: String,
    val uri: String,
    val hoist: Map<String, String>
) {
    operator fun get(key: String): String? {
        return hoist[key]
    }
}
