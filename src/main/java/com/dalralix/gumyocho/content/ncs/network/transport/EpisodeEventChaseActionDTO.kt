/*
 * Serializable episode event action chosen when the polymorphic discriminator reads chase; it
 * requires a non-null configuration string, and its schema property repeats chase.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("chase")
class EpisodeEventChaseActionDTO(
    override val id: String,
    override val channel: String,
    val configuration: String
) : EpisodeEventActionDTO() {
    override val schema: String = "chase"
}
