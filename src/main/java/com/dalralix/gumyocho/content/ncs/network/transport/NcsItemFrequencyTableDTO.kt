/*
 * Holds one "ifts" document as sent over the network: the shared document fields from
 * NcsDocumentDTO plus a named table of supplies and their hourly pickup rates. The serial name is
 * the tag kotlinx.serialization uses to select this subclass when decoding polymorphically.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ifts")
class NcsItemFrequencyTableDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at") override val published: String,
    @SerialName("updated_at") override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: ItemFrequencyTableDocumentDTO
) : NcsDocumentDTO() {
    /**
     * Holds the same string as the class's serial name tag.
     */
    override val schema: String = "ifts"

    /**
     * Body of the document: a table name and its list of supply frequencies.
     */
    @Serializable
    class ItemFrequencyTableDocumentDTO(
        val name: String,
        val supplyFrequencies: List<SupplyFrequencyDTO>
    )

    /**
     * One supply in the table, with its rate in pickup events per hour.
     */
    @Serializable
    class SupplyFrequencyDTO(
        val supply: String,
        val pickupEventsPerHour: Float
    )
}
