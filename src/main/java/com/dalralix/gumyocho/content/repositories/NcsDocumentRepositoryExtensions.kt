/*
 * Extension functions on NcsDocumentRepository fetch documents by identifier or schema and return
 * them as the caller's reified T, either once (suspending) or as Flows. Each function picks a
 * repository query by comparing T's exact class with NcsEpisodeListItem or NcsEpisode. It then
 * checks the result against T and throws IllegalArgumentException if they don't match.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsSchema
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * A missing document returns null, but a found document that is not T throws instead.
 */
suspend inline fun <reified T: NcsDocument> NcsDocumentRepository.getDocument(identifier: Identifier.NcsDocument): T? =
    if (T::class.java == NcsEpisodeListItem::class.java) {
        // The && short-circuits, so throw runs only when the result is not T, and apply returns
        // the same object for the cast.
        selectEpisodeListItemSuspending(identifier)?.apply { this !is T
            && throw IllegalArgumentException("Requested document not of type: ${T::class.qualifiedName}") } as T?
    } else {
        selectSuspending(identifier)?.apply { this !is T
            && throw IllegalArgumentException("Requested document not of type: ${T::class.qualifiedName}") } as T?
    }

// Only the first element of a list is checked against T.
suspend inline fun <reified T: NcsDocument> NcsDocumentRepository.getDocuments(identifiers: Collection<Identifier.NcsDocument>): List<T> =
    identifiers.firstOrNull()?.let {
        // Only an exact class match on NcsEpisode picks the full-episode query.
        if (T::class.java == NcsEpisode::class.java) {
            selectFullEpisodesInSuspending(identifiers).apply {
                this.isEmpty()
                    || this.first() is T
                    || throw IllegalArgumentException("Requested documents not of type: ${T::class.qualifiedName}")
            } as List<T>
        } else {
            // The first identifier's schema is used for the whole collection.
            selectInIdsSuspending(it.schema, identifiers).apply {
                this.isEmpty()
                    || this.first() is T
                    || throw IllegalArgumentException("Requested documents not of type: ${T::class.qualifiedName}")
            } as List<T>
        }
    } ?: listOf()

/**
 * For NcsEpisode this throws before any query is made.
 */
suspend inline fun <reified T: NcsDocument> NcsDocumentRepository.getAllDocuments(schema: NcsSchema): List<T> =
    if (T::class.java == NcsEpisode::class.java) throw IllegalArgumentException("NcsEpisode data is too heavy to select all, use NcsEpisodeListItem")
    else selectAllSuspending(schema).
        apply { this.isEmpty()
            || this.first() is T
            || throw IllegalArgumentException("Requested documents not of type: ${T::class.qualifiedName}") }
            as List<T>

/**
 * The check sits inside map, so a mismatch throws while the Flow is being collected, not when this
 * function is called.
 */
inline fun <reified T: NcsDocument> NcsDocumentRepository.getDocumentFlow(identifier: Identifier.NcsDocument): Flow<T?> =
    if (T::class.java == NcsEpisodeListItem::class.java) {
        selectEpisodeListItem(identifier).map {
            it?.apply { this !is T
                && throw IllegalArgumentException("Requested document not of type: ${T::class.qualifiedName}") } as T?
        }
    } else {
        select(identifier).map {
            it?.apply { this !is T
                && throw IllegalArgumentException("Requested document not of type: ${T::class.qualifiedName}") } as T?
        }
    }

inline fun <reified T: NcsDocument> NcsDocumentRepository.getDocumentsFlow(identifiers: Collection<Identifier.NcsDocument>): Flow<List<T>> =
    if (T::class.java == NcsEpisode::class.java) {
        // This branch casts each emitted list without checking it against T, and it still queries
        // when identifiers is empty.
        selectFullEpisodesIn(identifiers).map { it as List<T> }
    } else {
        // With no identifiers, the Flow emits one empty list and never calls the repository.
        identifiers.firstOrNull()?.let {
            selectInIds(it.schema, identifiers).map { l ->
                l.apply { this.isEmpty()
                    || this.first() is T
                    || throw IllegalArgumentException("Requested documents not of type: ${T::class.qualifiedName}") } as List<T>
            }
        } ?: flowOf(emptyList())
    }

/**
 * The NcsEpisode guard throws as soon as the function is called, before any Flow is built.
 */
inline fun <reified T: NcsDocument> NcsDocumentRepository.getAllDocumentsFlow(schema: NcsSchema): Flow<List<T>> =
    if (T::class.java == NcsEpisode::class.java) throw IllegalArgumentException("NcsEpisode data is too heavy to select all, use NcsEpisodeListItem")
    else selectAll(schema).map {
        it.apply { this.isEmpty()
            || this.first() is T
            || throw IllegalArgumentException("Requested documents not of type: ${T::class.qualifiedName}") } as List<T>
    }
