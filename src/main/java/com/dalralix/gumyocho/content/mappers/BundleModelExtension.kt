package com.dalralix.gumyocho.content.mappers

import com.dalralix.gumyocho.content.network.transport.NcsBundleDTO
import com.dalralix.gumyocho.db.BundleRecord
import kotlinx.datetime.Instant

/**
 * versionInfo.date must be an ISO-8601 instant, or Instant.parse throws. It is stored as epoch
 * milliseconds.
 */
internal fun NcsBundleDTO.toRecord() =
    BundleRecord(
        bundle_hash = versionInfo.bundleHash,
        created_millis = Instant.parse(versionInfo.date).toEpochMilliseconds(),
        version = versionInfo.sequence,
        patch_version = versionInfo.patchSequence
    )
