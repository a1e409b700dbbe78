/*
 * Adds typed, reified accessors over a document store interface that returns untyped NcsDocument
 * values, either once through suspend calls or as a Flow. Each helper picks the interface call
 * from the requested type: episode list items and full episodes have their own queries, and
 * everything else goes to the generic select calls. Results are checked with require against T,
 * which throws IllegalArgumentException on a mismatch, and then cast to T. Batch lookups use the
 * schema of the first identifier for the whole collection.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Each lookup exists as a Flow and as a suspend one-shot call; the *Flow helpers below use the
 * Flow members, and the other helpers use the suspend ones.
 */
public interface NcsDocumentProvider {
    public fun select(identifier: Identifier.NcsDocument): Flow<NcsDocument?>

    public suspend fun selectSuspending(identifier: Identifier.NcsDocument): NcsDocument?

    public fun selectAll(schema: NcsSchema): Flow<List<NcsDocument>>

    public suspend fun selectAllSuspending(schema: NcsSchema): List<NcsDocument>

    public fun selectInIds(schema: NcsSchema, ids: Collection<Identifier.NcsDocument>): Flow<List<NcsDocument>>

    public suspend fun selectInIdsSuspending(schema: NcsSchema, ids: Collection<Identifier.NcsDocument>): List<NcsDocument>

    public suspend fun selectAllIdsSuspending(schema: NcsSchema): Set<Identifier.NcsDocument>
    
    // Episode List Items

    public fun selectEpisodeListItem(identifier: Identifier.NcsDocument): Flow<NcsEpisodeListItem?>
    
    public suspend fun selectEpisodeListItemSuspending(identifier: Identifier.NcsDocument): NcsEpisodeListItem?

    public fun selectFullEpisodesIn(identifiers: Collection<Identifier.NcsDocument>): Flow<List<NcsEpisode>>

    public suspend fun selectFullEpisodesInSuspending(identifiers: Collection<Identifier.NcsDocument>): List<NcsEpisode>
}

/**
 * Resolves one document as T: a missing document stays null, while a document of another type
 * throws. For example, asking for NcsEpisode with an id whose stored document is an NcsTrophy
 * fails the require.
 */
suspend inline fun <reified T : NcsDocument> NcsDocumentProvider.getDocument(
    identifier: Identifier.NcsDocument
): T? {
    return when {
        T::class == NcsEpisodeListItem::class -> {
            selectEpisodeListItemSuspending(identifier)?.let {
                require(it is T) { "Requested document not of type: ${T::class.qualifiedName}" }
                it as T?
            }
        }

        else -> {
            selectSuspending(identifier)?.let {
                require(it is T) { "Requested document not of type: ${T::class.qualifiedName}" }
                it as T?
            }
        }
    }
}

suspend inline fun <reified T : NcsDocument> NcsDocumentProvider.getDocuments(
    identifiers: Collection<Identifier.NcsDocument>
): List<T> {
    // An empty collection returns an empty list without calling the provider; otherwise the first
    // identifier supplies the schema passed to selectInIdsSuspending for the whole batch.
    val first = identifiers.firstOrNull() ?: return listOf()
    return when {
        // Full episodes use their own batch query, which takes no schema.
        T::class == NcsEpisode::class -> {
            val documents = selectFullEpisodesInSuspending(identifiers)
            if (documents.isEmpty()) {
                emptyList()
            } else {
                // Only the first element is type-checked; the rest share its schema.
                require(documents.first() is T) { "Requested documents not of type: ${T::class.qualifiedName}" }
                documents as List<T>
            }
        }

        else -> {
            val documents = selectInIdsSuspending(first.schema, identifiers)
            if (documents.isEmpty()) {
                emptyList()
            } else {
                require(documents.first() is T) { "Requested documents not of type: ${T::class.qualifiedName}" }
                documents as List<T>
            }
        }
    }
}

/**
 * Loads every document of a schema as T. Asking for NcsEpisode throws before any query runs. An
 * empty result returns early, so first() is never called on an empty list.
 */
suspend inline fun <reified T : NcsDocument> NcsDocumentProvider.getAllDocuments(
    schema: NcsSchema
): List<T> {
    require(T::class != NcsEpisode::class) {
        "NcsEpisode data is too heavy to select all, use NcsEpisodeListItem"
    }
    val documents = selectAllSuspending(schema)
    if (documents.isEmpty()) {
        return emptyList()
    }
    require(documents.first() is T) { "Requested documents not of type: ${T::class.qualifiedName}" }
    return documents as List<T>
}

/**
 * Flow counterpart of getDocument: each emission is type-checked as it arrives, so a mismatch
 * throws while the flow is collected, not when this is called.
 */
inline fun <reified T : NcsDocument> NcsDocumentProvider.getDocumentFlow(
    identifier: Identifier.NcsDocument
): Flow<T?> {
    return when {
        T::class == NcsEpisodeListItem::class -> {
            selectEpisodeListItem(identifier)
                .map { item ->
                    item?.let {
                        require(it is T) { "Requested document not of type: ${T::class.qualifiedName}" }
                        it as T?
                    }
                }
        }

        else -> {
            select(identifier)
                .map { document ->
                    document?.let {
                        require(it is T) { "Requested document not of type: ${T::class.qualifiedName}" }
                        it as T?
                    }
                }
        }
    }
}

inline fun <reified T : NcsDocument> NcsDocumentProvider.getDocumentsFlow(
    identifiers: Collection<Identifier.NcsDocument>
): Flow<List<T>?> {
    // Episodes are routed before the empty check, so an empty identifier collection still reaches
    // selectFullEpisodesIn, and its lists are cast without a require.
    if (T::class == NcsEpisode::class) {
        return selectFullEpisodesIn(identifiers)
            .map {
                it as List<T>
            }
    }
    // For other types, an empty collection gives a flow of one empty list and no query.
    val first = identifiers.firstOrNull() ?: return flowOf(listOf())
    return selectInIds(first.schema, identifiers)
        .map {
            if (it.isEmpty()) {
                emptyList()
            } else {
                require(it.first() is T) { "Requested documents not of type: ${T::class.qualifiedName}" }
                it as List<T>
            }
        }
}

/**
 * Uses the same episode guard as getAllDocuments, but it throws when the flow is built, before any
 * collection.
 */
inline fun <reified T : NcsDocument> NcsDocumentProvider.getAllDocumentsFlow(
    schema: NcsSchema
): Flow<List<T>?> {
    require(T::class != NcsEpisode::class) {
        "NcsEpisode data is too heavy to select all, use NcsEpisodeListItem"
    }
    return selectAll(schema)
        .map {
            if (it.isEmpty()) {
                emptyList()
            } else {
                require(it.first() is T) { "Requested documents not of type: ${T::class.qualifiedName}" }
                it as List<T>
            }
        }
}
