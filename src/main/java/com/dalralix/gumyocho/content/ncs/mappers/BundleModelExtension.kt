package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ncs.network.transport.NcsBundleDTO
import com.dalralix.gumyocho.contentstore.db.BundleRecord
import kotlinx.datetime.Instant

/**
 * Extension to map NcsBundleDTO into BundleRecord
 *
 */
fun NcsBundleDTO.toRecord() =
    BundleRecord(
        hash = this.versionInfo.bundleHash,
        date_millis = Instant.parse(this.versionInfo.date).toEpochMilliseconds(),
        sequence_number = this.versionInfo.sequence,
        patches_sequence_number = this.versionInfo.patchSequence,
    )
