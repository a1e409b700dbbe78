/*
 * Event action that activates a pickup table, tagged "activatePickupTable" for polymorphic
 * serialization under EpisodeEventActionDTO.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("activatePickupTable")
@Serializable
internal class EpisodeEventActivatePickupTableActionDTO(
    override val id: String,
    override val channel: String,
    val table: String?,
    override val schema: String = "activatePickupTable"
) : EpisodeEventActionDTO()
