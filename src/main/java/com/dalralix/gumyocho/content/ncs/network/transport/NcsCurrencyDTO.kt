/*
 * Currency document for the network layer: envelope fields override the NcsDocumentDTO base,
 * timestamps come from snake_case keys, and currency details sit in a nested payload.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Discriminator that kotlinx.serialization uses to choose this subclass when decoding
 * polymorphically.
 */
@SerialName("currencies")
@Serializable
class NcsCurrencyDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,

    @SerialName("published_at")
    override val published: String,
    @SerialName("updated_at")
    override val updated: String,

    override val assets: List<NcsAssetDTO>,

    val document: CurrencyDocumentDTO

) : NcsDocumentDTO() {

    /**
     * Matches the serial name above.
     */
    override val schema: String = "currencies"

    @Serializable
    class CurrencyDocumentDTO(
        val brand: String,
        val name: Map<String, String>,
        val artwork: String,
        val description: Map<String, String>? = null
    )
}
