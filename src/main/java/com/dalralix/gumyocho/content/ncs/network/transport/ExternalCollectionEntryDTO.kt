/*
 * Describes a serializable collection entry that links to an outside URL, with keyed title,
 * subtitle and commentary maps.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "external" names this subtype when collection entries are encoded polymorphically.
 */
@Serializable
@SerialName("external")
class ExternalCollectionEntryDTO(
    override val schema: String = "external",
    val url: String,
    val title: Map<String, String>,
    override val artwork: String,
    override val subtitle: Map<String, String>? = null,
    override val commentary: Map<String, String>? = null,
) : NcsCollectionEntryDTO()
