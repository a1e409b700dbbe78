/*
 * Models the collect-supplies action, tagged "collectSupplies", adding a list of supply entries to
 * the shared id and channel.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("collectSupplies")
class EpisodeEventSuppliesActionDTO(
    override val id: String,
    override val channel: String,
    val supplies: List<SuppliesDTO>
) : EpisodeEventActionDTO() {
    override val schema: String = "collectSupplies"

    /**
     * Both fields default to null, so an entry missing either key still decodes; readers must
     * handle nulls.
     */
    @Serializable
    class SuppliesDTO(
        val supply: String? = null,
        val quantity: Int? = null
    )
}
