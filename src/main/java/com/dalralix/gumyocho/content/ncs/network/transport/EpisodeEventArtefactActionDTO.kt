package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoded under "collectArtefact", and the schema below reports "collectArtefact" as well; the two
 * strings are independent.
 */
@Serializable
@SerialName("collectArtefact")
class EpisodeEventArtefactActionDTO(
    override val id: String,
    override val channel: String,
    val artefact: String
) : EpisodeEventActionDTO() {
    override val schema: String = "collectArtefact"
}
