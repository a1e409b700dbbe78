/*
 * Converts chase records between their network transport form and stored rows, and from stored
 * rows to the NcsChase model. insert flattens an NcsChasesDTO into one chaseQueries row.
 * Timestamps become epoch milliseconds, each localized map and the danger-level list become a
 * ProtoBuf blob passed through sanitized, and the supply penalty is split into two integer
 * columns. chasesMapper takes those columns back in the same order and rebuilds an NcsChase. It
 * decodes each blob with the same ProtoBuf.Default serializer and element types, so the blob
 * formats on both sides must change together.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsChasesDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Stores a chase row. Empty localized maps and empty lists are written as null, never as empty
 * blobs, so chasesMapper reads them back as absent, and an empty title map back as an empty
 * title.
 */
fun ContentDataStoreHelper.insert(record: NcsChasesDTO): NcsChasesDTO {

    // Instant.parse accepts only ISO-8601 text and throws on anything else. A malformed published
    // or updated value therefore aborts the insert before any row is written.
    val published = Instant.parse(record.published)
    val updated = Instant.parse(record.updated)

    // Danger levels are sorted by dangerLevelGT before encoding, so the stored list is ascending;
    // chasesMapper sorts again after decoding and numbers the levels from that order. A missing
    // supplyPenalty leaves both supply columns null, which chasesMapper reads back as no penalty.
    // The audio, tts and label maps are each optional and are stored independently of one another.
    chaseQueries.insertRecord(
        uri = record.uri,
        hash = record.hash,
        revision = record.revision,
        published_millis = published.toEpochMilliseconds(),
        updated_millis = updated.toEpochMilliseconds(),
        icon = record.document.icon,
        title = record.document.title.takeIf { it.isNotEmpty() }?.let { sanitized(ProtoBuf.Default.encodeToByteArray(it)) },
        ttsStart = record.document.ttsStart?.takeIf { it.isNotEmpty() }?.let { sanitized(ProtoBuf.Default.encodeToByteArray(it)) },
        ttsFailure = record.document.ttsFailure?.takeIf { it.isNotEmpty() }?.let { sanitized(ProtoBuf.Default.encodeToByteArray(it)) },
        ttsSuccess = record.document.ttsSuccess?.takeIf { it.isNotEmpty() }?.let { sanitized(ProtoBuf.Default.encodeToByteArray(it)) },
        audioStart = record.document.audioStart?.takeIf { it.isNotEmpty() }?.let { sanitized(ProtoBuf.Default.encodeToByteArray(it)) },
        audioFailure = record.document.audioFailure?.takeIf { it.isNotEmpty() }?.let { sanitized(ProtoBuf.Default.encodeToByteArray(it)) },
        audioSuccess = record.document.audioSuccess?.takeIf { it.isNotEmpty() }?.let { sanitized(ProtoBuf.Default.encodeToByteArray(it)) },
        audioBed = record.document.audioBed?.takeIf { it.isNotEmpty() }?.let { sanitized(ProtoBuf.Default.encodeToByteArray(it)) },
        labelSuccess = record.document.labelSuccess?.takeIf { it.isNotEmpty() }?.let { sanitized(ProtoBuf.Default.encodeToByteArray(it)) },
        labelFailure = record.document.labelFailure?.takeIf { it.isNotEmpty() }?.let { sanitized(ProtoBuf.Default.encodeToByteArray(it)) },
        dangerLevels = record.document.dangerLevels
            ?.sortedBy { it.dangerLevelGT }
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.Default.encodeToByteArray(it)) },
        supplyPenaltyMin = record.document.supplyPenalty?.min,
        supplyPenaltyMax = record.document.supplyPenalty?.max,
    )

    // Returns the same record it was given, so a caller can insert and keep using the transport
    // object in one expression.
    return record
}

/**
 * Rebuilds an NcsChase from one stored row, with parameters in column order. A null or zero-length
 * blob becomes null, except title, which falls back to an empty LocalizedString. Danger levels are
 * decoded, sorted by dangerLevelGT and indexed in that order: thresholds 5, 2, 9 become levels 0,
 * 1, 2 for 2, 5, 9. An effectType other than loop or beep throws IllegalArgumentException and
 * fails the whole row. Empty ttsStatus, dangerIncreasing or dangerDecreasing maps become null. A
 * supply penalty exists only when supply_max is set, and then supply_min must be set too, or the
 * !! throws.
 */
val chasesMapper: (
    uri: String,
    json_hash: String,
    revision: Int,
    published: Long,
    updated: Long,
    icon: String,
    title: ByteArray?,
    tts_start: ByteArray?,
    tts_failure: ByteArray?,
    tts_success: ByteArray?,
    audio_start: ByteArray?,
    audio_failure: ByteArray?,
    audio_success: ByteArray?,
    audio_bed: ByteArray?,
    label_success: ByteArray?,
    label_failure: ByteArray?,
    danger_levels: ByteArray?,
    supply_min: Int?,
    supply_max: Int?,
) -> (NcsChase) = {
        uri: String,
        json_hash: String,
        revision: Int,
        published: Long,
        updated: Long,
        icon: String,
        title: ByteArray?,
        tts_start: ByteArray?,
        tts_failure: ByteArray?,
        tts_success: ByteArray?,
        audio_start: ByteArray?,
        audio_failure: ByteArray?,
        audio_success: ByteArray?,
        audio_bed: ByteArray?,
        label_success: ByteArray?,
        label_failure: ByteArray?,
        danger_levels: ByteArray?,
        supply_min: Int?,
        supply_max: Int?,
    ->

    NcsChase(
        identifier = Identifier.NcsDocument(uri),
        metadata = NcsDocument.Metadata(
            revision = revision,
            published = Instant.fromEpochMilliseconds(published),
            updated = Instant.fromEpochMilliseconds(updated),
        ),
        icon = Identifier.NcsAsset(icon),
        title = title?.takeIf { it.isNotEmpty() }?.let { ProtoBuf.Default.decodeFromByteArray<Map<String,String>>(it) }?.let { LocalizedString(it) } ?: LocalizedString(emptyMap()),
        ttsStart = tts_start?.takeIf { it.isNotEmpty() }?.let { ProtoBuf.Default.decodeFromByteArray<Map<String,String>>(it) }?.let { LocalizedString(it) },
        ttsFailure = tts_failure?.takeIf { it.isNotEmpty() }?.let { ProtoBuf.Default.decodeFromByteArray<Map<String,String>>(it) }?.let { LocalizedString(it) },
        ttsSuccess = tts_success?.takeIf { it.isNotEmpty() }?.let { ProtoBuf.Default.decodeFromByteArray<Map<String,String>>(it) }?.let { LocalizedString(it) },
        audioFailure = audio_failure?.takeIf { it.isNotEmpty() }?.let { ProtoBuf.Default.decodeFromByteArray<Map<String,String>>(it) }?.let { LocalizedAsset(it) },
        audioSuccess = audio_success?.takeIf { it.isNotEmpty() }?.let { ProtoBuf.Default.decodeFromByteArray<Map<String,String>>(it) }?.let { LocalizedAsset(it) },
        audioBed = audio_bed?.takeIf { it.isNotEmpty() }?.let { ProtoBuf.Default.decodeFromByteArray<Map<String,String>>(it) }?.let { LocalizedAsset(it) },
        labelSuccess = label_success?.takeIf { it.isNotEmpty() }?.let { ProtoBuf.Default.decodeFromByteArray<Map<String,String>>(it) }?.let { LocalizedString(it) },
        labelFailure = label_failure?.takeIf { it.isNotEmpty() }?.let { ProtoBuf.Default.decodeFromByteArray<Map<String,String>>(it) }?.let { LocalizedString(it) },
        audioStart = audio_start?.takeIf { it.isNotEmpty() }?.let { ProtoBuf.Default.decodeFromByteArray<Map<String,String>>(it) }?.let { LocalizedAsset(it) },
        dangerLevels = danger_levels?.let { it.takeIf { it.isNotEmpty() }?.let { ProtoBuf.Default.decodeFromByteArray<List<NcsChasesDTO.DangerLevelDTO>>(it) }?.sortedBy { it.dangerLevelGT }?.mapIndexed { index, it -> NcsChase.ChaseDangerLevel(index, it.dangerLevelGT, it.effects.map { NcsChase.ChaseEffect(
            it.gain?.let { NcsChase.Gain(it.max.toFloat(), it.min.toFloat()) },
            audioAssets = it.assets.map { LocalizedAsset(it) },
            effectType = when (it.effectType) {
                "loop" -> NcsChase.ChaseEffectType.Loop
                "beep" -> NcsChase.ChaseEffectType.Beep
                else -> "Unknown ChaseEffectType: ${it.effectType}"!!.let { throw IllegalArgumentException(it) }
            },
        ) }, ttsStatus = if (it.ttsStatus.isEmpty()) { null } else { LocalizedString(it.ttsStatus) }, dangerIncreasing = if (it.dangerIncreasing.isEmpty()) { null } else { LocalizedAsset(it.dangerIncreasing) }, dangerDecreasing = if (it.dangerDecreasing.isEmpty()) { null } else { LocalizedAsset(it.dangerDecreasing) }) }
        } ?: emptyList(),
        supplyPenalty = supply_max?.let { NcsChase.SupplyPenalty(supply_min!!, it) },
    )
}
