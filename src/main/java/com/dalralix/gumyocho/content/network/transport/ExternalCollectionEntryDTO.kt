/*
 * Serializable collection entry pointing to an external URL, with a title, required artwork, and
 * optional subtitle and commentary.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "external" matches the schema default and identifies this subtype when it is
 * serialized polymorphically.
 */
@Serializable
@SerialName("external")
data class ExternalCollectionEntryDTO(
    override val schema: String = "external",
    val url: String,
    val title: String,
    override val artwork: String,
    override val subtitle: String? = null,
    override val commentary: String? = null,
) : NcsCollectionEntryDTO()
