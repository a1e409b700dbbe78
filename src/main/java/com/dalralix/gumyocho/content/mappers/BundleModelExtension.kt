/*
 * Maps a bundle DTO's version info into a BundleRecord, turning the date string into epoch
 * milliseconds.
 */
package com.dalralix.gumyocho.content.mappers

import com.dalralix.gumyocho.content.network.transport.NcsBundleDTO
import com.dalralix.gumyocho.db.BundleRecord
import kotlinx.datetime.Instant

/**
 * Instant.parse needs an ISO-8601 date, so a malformed one fails the whole conversion.
 */
internal fun NcsBundleDTO.toRecord() =
    BundleRecord(
        hash = versionInfo.bundleHash,
        date_millis = Instant.parse(versionInfo.date).toEpochMilliseconds(),
        sequence_number = versionInfo.sequence,
        patches_sequence_number = versionInfo.patchSequence
    )
