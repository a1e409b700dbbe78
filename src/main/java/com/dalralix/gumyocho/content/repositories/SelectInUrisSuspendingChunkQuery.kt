/*
 * Runs one schema query for a chunk of URIs, with duplicates in the chunk removed, and returns its
 * rows; it serves as the per-chunk transform for chunked.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsSchema

class SelectInUrisSuspendingChunkQuery(
    private val repository: NcsDocumentRepository,
    private val schema: NcsSchema,
) : Function1<List<String>, List<NcsDocument>> {

    override fun invoke(items: List<String>): List<NcsDocument> {
        return repository.queryIn(schema, items.toSet()).executeAsList()
    }
}
