/*
 * Builds item frequency table models from stored rows, and stores network item frequency table
 * records as rows. Supply frequencies are kept as a protobuf-encoded list of the model
 * SupplyFrequency type, so the mapper can decode them without conversion.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsItemFrequencyTableDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsItemFrequencyTable
import com.dalralix.gumyocho.models.content.SupplyFrequency
import kotlinx.datetime.Instant
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * The second String argument is ignored and the name passes through as it is; a null or empty
 * blob, or a decoded null, gives an empty list.
 */
internal val iftMapper: (
  String,
  String,
  Int,
  Long,
  Long,
  String,
  ByteArray?,
) -> NcsItemFrequencyTable = { uri, _, revision, published, updated, name, supplyFrequencies ->
  NcsItemFrequencyTable(
    identifier = Identifier.NcsDocument(uri),
    metadata =
      NcsDocument.Metadata(
        revision,
        Instant.fromEpochMilliseconds(published),
        Instant.fromEpochMilliseconds(updated),
      ),
    name = name,
    supplyFrequencies =
      supplyFrequencies
        ?.takeIf { it.isNotEmpty() }
        ?.let { ProtoBuf.decodeFromByteArray(ListSerializer(SupplyFrequency.serializer()).nullable, it) }
        .orEmpty(),
  )
}

internal fun ContentDataStoreHelper.insert(
  record: NcsItemFrequencyTableDTO,
): NcsItemFrequencyTableDTO {
  // DTO entries are copied into SupplyFrequency first, so the encoded type matches what the mapper
  // decodes, and an empty list is written as a null blob.
  itemFrequencyTableQueries.insertRecord(
    uri = record.uri,
    revision = record.revision,
    hash = record.hash,
    published_millis = Instant.parse(record.published).toEpochMilliseconds(),
    updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
    name = record.document.name,
    supplyFrequencies =
      record.document.supplyFrequencies
        .map { SupplyFrequency(it.supply, it.pickupEventsPerHour) }
        .takeIf { it.isNotEmpty() }
        ?.let { ProtoBuf.encodeToByteArray(ListSerializer(SupplyFrequency.serializer()), it) }
        ?.sanitized(),
  )
  // The input record is returned unchanged so calls can be chained.
  return record
}
