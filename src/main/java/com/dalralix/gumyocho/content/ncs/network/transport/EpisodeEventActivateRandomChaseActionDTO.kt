/*
 * Serializable episode event action chosen when the polymorphic discriminator reads
 * activateRandomChases; its configuration may be null.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("activateRandomChases")
class EpisodeEventActivateRandomChaseActionDTO(
    override val id: String,
    override val channel: String,
    val configuration: String?
) : EpisodeEventActionDTO() {
    /**
     * The schema value is set here, independently of the SerialName string above.
     */
    override val schema: String = "activateRandomChases"
}
