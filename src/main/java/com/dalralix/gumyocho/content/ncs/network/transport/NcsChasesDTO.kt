/*
 * Models a "chases" content document for kotlinx.serialization: shared metadata fields come from
 * NcsDocumentDTO, and the JSON "document" object decodes into ChasesDocumentDTO. That object holds
 * danger levels, each with its own list of effects, plus optional supply-penalty bounds.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "chases" is the type discriminator used when this class is serialized
 * polymorphically as an NcsDocumentDTO.
 */
@Serializable
@SerialName("chases")
class NcsChasesDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at") override val published: String,
    @SerialName("updated_at") override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: ChasesDocumentDTO
): NcsDocumentDTO() {
    /**
     * Fixed in the class body instead of read from the constructor, so it always matches the
     * "chases" serial name.
     */
    override val schema: String = "chases"
    /**
     * Only icon and title are required; each other key may be absent from the JSON and then
     * decodes to null.
     */
    @Serializable
    class ChasesDocumentDTO(
        val icon: String,
        val title: Map<String, String>,
        @SerialName("audio_bed") val audioBed: Map<String, String>? = null,
        @SerialName("tts_start") val ttsStart: Map<String, String>? = null,
        @SerialName("audio_start") val audioStart: Map<String, String>? = null,
        @SerialName("tts_failure") val ttsFailure: Map<String, String>? = null,
        @SerialName("tts_success") val ttsSuccess: Map<String, String>? = null,
        @SerialName("audio_failure") val audioFailure: Map<String, String>? = null,
        @SerialName("audio_success") val audioSuccess: Map<String, String>? = null,
        @SerialName("danger_levels") val dangerLevels: List<DangerLevelDTO>? = null,
        @SerialName("penalty_drop_supplies") val supplyPenalty: SupplyPenaltyDTO? = null,
        @SerialName("label_success") val labelSuccess: Map<String, String>? = null,
        @SerialName("label_failure") val labelFailure: Map<String, String>? = null,
    )

    /**
     * danger_greater_than must be present, but missing message maps decode to empty maps rather
     * than null.
     */
    @Serializable
    class DangerLevelDTO(
        val effects: List<EffectsDTO>,
        @SerialName("tts_status") val ttsStatus: Map<String, String> = emptyMap(),
        @SerialName("danger_greater_than") val dangerLevelGT: Double,
        @SerialName("danger_decreasing") val dangerDecreasing: Map<String, String> = emptyMap(),
        @SerialName("danger_increasing") val dangerIncreasing: Map<String, String> = emptyMap(),
    )

    /**
     * The JSON key "schema" fills effectType; gain may be omitted and becomes null.
     */
    @Serializable
    class EffectsDTO(
        val gain: GainDTO? = null,
        val assets: List<Map<String, String>>,
        @SerialName("schema") val effectType: String,
    )

    @Serializable
    class GainDTO(
        val min: Double,
        val max: Double,
    )

    /**
     * Integer bounds for the supply penalty, unlike GainDTO's Double bounds.
     */
    @Serializable
    class SupplyPenaltyDTO(
        val min: Int,
        val max: Int,
    )
}
