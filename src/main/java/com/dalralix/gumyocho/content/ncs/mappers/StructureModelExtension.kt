/*
 * Stores structure records from the network DTO in the local content store and rebuilds
 * NcsStructure models from stored rows. insert turns the ISO timestamp strings into epoch
 * milliseconds and serializes the localized name and caption, the level list and the addon list
 * into ProtoBuf byte columns, writing null for any that is empty. structureMapper exposes
 * mapStructure as a function value that takes the row's fields one by one, and mapStructure
 * reverses each step, turning null or empty byte columns back into empty values. ProtoBuf bytes
 * carry no type information, so the types encoded in insert have to match the types decoded in
 * mapStructure.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsStructureDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsStructure
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

// Maps a stored structure row back to its model.
val structureMapper: (
    documentStr: String,
    hash: String,
    revision: Int,
    publishedMs: Long,
    updatedMs: Long,
    nameByte: ByteArray?,
    captionByte: ByteArray?,
    sizeWidth: Int?,
    sizeHeight: Int?,
    permanent: Boolean?,
    onlyOneAllowedPerBase: Boolean?,
    levelByte: ByteArray?,
    addonByte: ByteArray?,
) -> NcsStructure = ::mapStructure

/**
 * Returns the same DTO it was given, because apply returns its receiver; inside the block this is
 * the DTO, so every this.* read comes from the record and its document. Instant.parse throws on a
 * published or updated string that is not a valid ISO-8601 instant, and in that case insertRecord
 * is never called.
 */
fun ContentDataStoreHelper.insert(record: NcsStructureDTO) = record.apply {
    // Timestamps are kept as epoch milliseconds, which mapStructure turns back into Instant values
    // with Instant.fromEpochMilliseconds, so any precision below a millisecond is dropped.
    structureQueries.insertRecord(
        uri = this.uri,
        revision = this.revision,
        hash = this.hash,
        published_millis = Instant.parse(this.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(this.updated).toEpochMilliseconds(),
        name = this.document.name.takeIf { it.isNotEmpty() }?.let {
            // An empty name is stored as null rather than as encoded bytes, and mapStructure
            // reads a null or empty name back as an empty LocalizedString.
            ProtoBuf.encodeToByteArray(
                it,
            ).sanitized()
        },
        caption = this.document.caption.takeIf { it.isNotEmpty() }?.let {
            // Caption follows the same empty-to-null rule as name; the encoded type here must
            // match the type mapStructure decodes into LocalizedString, since the bytes alone do
            // not say what they hold.
            ProtoBuf.encodeToByteArray(
                it,
            ).sanitized()
        },
        width = this.document.size.width,
        height = this.document.size.height,
        permanent = this.document.permanent,
        onlyOne = this.document.onlyOneAllowedPerBase,
        levels = this.document.levels
            .map {
                // Each DTO level is converted into the model's NcsStructure.Level before encoding,
                // so the blob holds a ProtoBuf List<NcsStructure.Level>, the same type
                // mapStructure decodes; a structure with zero levels stores null and reads back as
                // an empty list.
                NcsStructure.Level(
                    image = Identifier.NcsAsset(it.image),
                    isBuildable = it.isBuildable?.toDocument(),
                    materials = it.costs.materials,
                    supplies = it.costs.supplies,
                    morale = it.benefits.morale,
                    defence = it.benefits.defence,
                    populationCap = it.benefits.populationCap,
                    population = it.benefits.population,
                )
            }.takeIf { it.isNotEmpty() }?.let { ProtoBuf.encodeToByteArray(it) }?.sanitized(),
        addons = this.document.addons
            .map {
                // Addons are likewise converted to NcsStructure.Addon: name and caption are
                // wrapped in LocalizedString, thumbnail is always wrapped as an asset identifier,
                // and each of the four level images stays null when the DTO has none.
                NcsStructure.Addon(
                    identifier = it.identifier,
                    name = LocalizedString(it.name),
                    caption = LocalizedString(it.caption),
                    minimumLevel = it.minimumLevel,
                    thumbnail = Identifier.NcsAsset(it.thumbnail),
                    level1Image = it.level1Image?.let { image -> Identifier.NcsAsset(image) },
                    level2Image = it.level2Image?.let { image -> Identifier.NcsAsset(image) },
                    level3Image = it.level3Image?.let { image -> Identifier.NcsAsset(image) },
                    level4Image = it.level4Image?.let { image -> Identifier.NcsAsset(image) },
                    isBuildable = it.isBuildable?.toDocument(),
                    materials = it.costs.materials,
                    supplies = it.costs.supplies,
                    morale = it.benefits.morale,
                    defence = it.benefits.defence,
                    populationCap = it.benefits.populationCap,
                    population = it.benefits.population,
                )
            }.takeIf { it.isNotEmpty() }?.let { ProtoBuf.encodeToByteArray(it) }?.sanitized(),
    )
}

/**
 * Rebuilds a model from a stored row. Null size becomes 0 and null flags become false. A null or
 * empty name or caption becomes an empty LocalizedString.
 */
private fun mapStructure(
    documentStr: String,
    hash: String,
    revision: Int,
    publishedMs: Long,
    updatedMs: Long,
    nameByte: ByteArray?,
    captionByte: ByteArray?,
    sizeWidth: Int?,
    sizeHeight: Int?,
    permanent: Boolean?,
    onlyOneAllowedPerBase: Boolean?,
    levelByte: ByteArray?,
    addonByte: ByteArray?,
): NcsStructure = NcsStructure(
    identifier = Identifier.NcsDocument(documentStr),
    metadata = NcsDocument.Metadata(
        revision = revision,
        published = Instant.fromEpochMilliseconds(publishedMs),
        updated = Instant.fromEpochMilliseconds(updatedMs),
    ),
    name = nameByte?.takeIf { it.isNotEmpty() }?.let { LocalizedString(ProtoBuf.decodeFromByteArray(it)) } ?: LocalizedString(emptyMap()),
    caption = captionByte?.takeIf { it.isNotEmpty() }
        ?.let { LocalizedString(ProtoBuf.decodeFromByteArray(it)) } ?: LocalizedString(emptyMap()),
    width = sizeWidth ?: 0,
    height = sizeHeight ?: 0,
    permanent = permanent ?: false,
    onlyOneAllowedPerBase = onlyOneAllowedPerBase ?: false,
    levels = levelByte?.takeIf { it.isNotEmpty() }?.let {
        // The decoded list type is nullable, so a null result also falls through to emptyList();
        // bytes that do not parse as this list type make ProtoBuf throw a SerializationException.
        ProtoBuf.decodeFromByteArray<List<NcsStructure.Level>?>(it)
    } ?: emptyList(),
    addons = addonByte?.takeIf { it.isNotEmpty() }?.let {
        // Decodes against NcsStructure.Addon, the type insert encodes the addon list as, with the
        // same empty-list fallback.
        ProtoBuf.decodeFromByteArray<List<NcsStructure.Addon>?>(it)
    } ?: emptyList(),
)
