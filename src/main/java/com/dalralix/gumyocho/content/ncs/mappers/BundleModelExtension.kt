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
        version = this.versionInfo.bundleHash,
        checkedAt = Instant.parse(this.versionInfo.date).toEpochMilliseconds(),
        sequence = this.versionInfo.sequence,
        patchSequence = this.versionInfo.patchSequence,
    )
