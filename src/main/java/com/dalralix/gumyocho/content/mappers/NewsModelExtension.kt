/*
 * Maps news DTOs to flat NewsRecord rows and rows back to NcsDocument.News. Timestamps are held as
 * epoch milliseconds in between, and the schema is held as its raw string.
 */
package com.dalralix.gumyocho.content.mappers

import com.dalralix.gumyocho.content.models.Identifier
import com.dalralix.gumyocho.content.models.NcsDocument
import com.dalralix.gumyocho.content.network.transport.NcsNewsDTO
import com.dalralix.gumyocho.db.NewsRecord
import kotlinx.datetime.Instant

internal fun NcsNewsDTO.toRecord(): NewsRecord =
    NewsRecord(
        uri = uri,
        hash = hash,
        revision = revision,
        published_millis = Instant.parse(published).toEpochMilliseconds(),
        updated_millis = Instant.parse(updated).toEpochMilliseconds(),
        title = document.title,
        schema = document.schema,
        lead = document.lead,
        body = document.body,
        url = document.url,
        bannerRef = document.banner
    )

/**
 * NewsSchema.forName resolves the stored schema string. The banner becomes an asset identifier
 * only when bannerRef is non-null.
 */
internal fun NewsRecord.toDocument(): NcsDocument.News =
    NcsDocument.News(
        identifier = Identifier.NcsDocument(uri = uri),
        revision = revision,
        published = Instant.fromEpochMilliseconds(published_millis),
        updated = Instant.fromEpochMilliseconds(updated_millis),
        title = title,
        schema = NcsDocument.NewsSchema.forName(schema),
        body = body,
        lead = lead,
        url = url,
        banner = bannerRef?.let { Identifier.NcsAsset(ref = it) }
    )
