/*
 * Serializable payload carrying a list of strings under the key delete.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.Serializable

@Serializable
data class NcsDeletionAssets(
    val delete: List<String>
)
