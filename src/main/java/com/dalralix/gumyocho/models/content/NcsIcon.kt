/*
 * Serializable icon that pairs raw title strings with an artwork asset.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.Serializable

@Serializable
data class NcsIcon(
    private val titleStr: Map<String, String>,
    val artwork: Identifier.NcsAsset
) {
    /**
     * A new LocalizedString wraps the map each time this is read.
     */
    val title: LocalizedString get() = LocalizedString(titleStr)
}
