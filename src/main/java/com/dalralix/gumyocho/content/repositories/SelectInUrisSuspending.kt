/*
 * Fetches the documents of one schema whose URIs are in a given collection, sorted into that
 * collection's order. Up to 200 URIs are sent in a single query. Larger collections are split into
 * chunks of 200, queried one after another, and the results are joined before sorting. The Unknown
 * schema is rejected with an exception.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsSchema
import kotlinx.coroutines.CoroutineScope

internal class SelectInUrisSuspending(
    private val schema: NcsSchema,
    private val uris: Collection<String>,
    private val repository: NcsDocumentRepository
) {
    suspend operator fun invoke(scope: CoroutineScope): List<NcsDocument> {
        return when (schema) {
            NcsSchema.Unknown -> {
                throw IllegalArgumentException("Unknown Document Schema: ${schema}")
            }
            else -> {
                val result = when {
                    uris.count() == 0 -> emptyList()
                    uris.count() <= 200 -> {
                        repository.queryIn(
                            schema,
                            uris.toSet()
                        ).executeAsList()
                    }
                    else -> {
                        // Query in chunks of 200 URIs and merge the results
                        val resultCallback = SelectInUrisSuspendingChunkQuery(
                            repository,
                            schema
                        )

                        // For example, 450 URIs make chunks of 200, 200 and 50, so three queries
                        // run and their three lists are concatenated.
                        uris.chunked(200, resultCallback).flatten()
                    }
                }

                // Position of each URI in the requested collection, used to restore the caller's order
                val uriOrderMap = uris.mapIndexed { index, uri -> uri to index }.toMap()

                // The sort is stable, so documents with the same URI keep their query order; a URI
                // listed twice sorts by its last position, because toMap keeps the later index.
                result.sortedWith(
                    SelectInUrisSuspendingComparator(
                        uriOrderMap
                    )
                )
            }
        }
    }
}
