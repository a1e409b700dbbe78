/*
 * Describes one collection entry of the "internal" kind: it points at content through ref and
 * carries artwork plus optional title, subtitle and commentary maps keyed by string.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("internal")
@Serializable
class InternalCollectionEntryDTO(
    val ref: String,
    val title: Map<String, String>? = null,
    override val schema: String = "internal",
    override val artwork: String,
    override val subtitle: Map<String, String>? = null,
    override val commentary: Map<String, String>? = null,
) : NcsCollectionEntryDTO()
