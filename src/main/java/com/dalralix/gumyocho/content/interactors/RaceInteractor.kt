/*
 * Reads race documents from NcsDocumentRepository in three forms: a shared flow of all races, a
 * one-shot suspending list, and a per-race flow that pairs a race with the episode list items its
 * parts reference. Private reified helpers wrap the repository's untyped queries and cast each
 * result to the requested type. The per-race flow feeds the single-race flow into an episode batch
 * query through flatMapLatest, so each new race emission cancels the previous episode query.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.defaultShareIn
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsRace
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.RaceDocumentWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RaceInteractor : KoinComponent {

    private val dispatchProvider: DispatchProvider by inject()
    internal val ncsDocumentRepository: NcsDocumentRepository by inject()

    /**
     * Lazy, so the repository query and its sharing are set up once, on first access, in a scope
     * built on the IO dispatcher.
     */
    val racesFlow: Flow<List<NcsRace>> by lazy {
        ncsDocumentRepository
            .getAllDocumentsFlow<NcsRace>(schema = NcsSchema.Race)
            .defaultShareIn(CoroutineScope(dispatchProvider.io))
    }
    suspend fun getRaces(): List<NcsRace> = ncsDocumentRepository
        .getAllDocuments<NcsRace>(schema = NcsSchema.Race)
    fun getRaceDocumentWrapperFlow(identifier: Identifier.NcsDocument): Flow<RaceDocumentWrapper?> =
        ncsDocumentRepository.getDocumentFlow<NcsRace>(identifier).flatMapLatest { race ->
            if (race == null) {
                flowOf(null)
            } else {
                // Builds one inner list per part, so two parts with three and zero episodes give
                // [[a, b, c], []].
                val episodeIds = race.parts.map { part ->
                    part.episodes.map { episodeEntry ->
                        episodeEntry.episode
                    }
                }
                // This only checks for zero parts; parts with no episodes flatten to an empty
                // list, and getDocumentsFlow then emits an empty list, which still yields a
                // wrapper with an empty map.
                if (episodeIds.isEmpty()) {
                    flowOf(RaceDocumentWrapper(race, mapOf()))
                } else {
                    // Episodes are keyed by identifier; if an identifier appears twice,
                    // associateBy keeps the last item.
                    ncsDocumentRepository.getDocumentsFlow<NcsEpisodeListItem>(episodeIds.flatten()).map { episodes ->
                        RaceDocumentWrapper(race, episodes.associateBy { it.identifier })
                    }
                }
            }
        }

    private inline fun <reified T : Any> NcsDocumentRepository.getAllDocumentsFlow(schema: NcsSchema): Flow<List<T>> {
        // Fails with IllegalArgumentException as soon as the flow is requested for NcsEpisode,
        // before any query runs.
        require(T::class != NcsEpisode::class) {
            "NcsEpisode data is too heavy to select all, use NcsEpisodeListItem"
        }
        return selectAll(schema).map { documents -> documents.asDocumentsOf<T>() }
    }

    private suspend inline fun <reified T : Any> NcsDocumentRepository.getAllDocuments(schema: NcsSchema): List<T> {
        require(T::class != NcsEpisode::class) {
            "NcsEpisode data is too heavy to select all, use NcsEpisodeListItem"
        }
        return selectAllSuspending(schema).asDocumentsOf<T>()
    }

    // List items come from their own query; every other type is read as a full document.
    private inline fun <reified T : Any> NcsDocumentRepository.getDocumentFlow(identifier: Identifier.NcsDocument): Flow<T?> =
        if (T::class == NcsEpisodeListItem::class) {
            selectEpisodeListItem(identifier).map { item -> item?.asDocumentOf<T>() }
        } else {
            select(identifier).map { document -> document?.asDocumentOf<T>() }
        }

    // Full episodes have a dedicated query; other documents are looked up by the schema of the first id.
    private inline fun <reified T : Any> NcsDocumentRepository.getDocumentsFlow(identifiers: List<Identifier.NcsDocument>): Flow<List<T>> {
        if (T::class == NcsEpisode::class) {
            @Suppress("UNCHECKED_CAST")
            return selectFullEpisodesIn(identifiers).map { episodes -> episodes as List<T> }
        }
        // Every id is queried under the schema of the first one. An empty id list emits a single
        // empty list without touching the repository.
        val first = identifiers.firstOrNull() ?: return flowOf(emptyList())
        return selectInIds(first.schema, identifiers).map { documents -> documents.asDocumentsOf<T>() }
    }

    // Only the first element is type-checked; the rest are assumed to share its type.
    private inline fun <reified T : Any> List<*>.asDocumentsOf(): List<T> {
        // An empty result skips the type check, so it is returned for any T.
        if (isEmpty()) {
            return emptyList()
        }
        require(first() is T) { "Requested documents not of type: ${T::class.qualifiedName}" }
        @Suppress("UNCHECKED_CAST")
        return this as List<T>
    }

    private inline fun <reified T : Any> Any.asDocumentOf(): T {
        // A document of the wrong type throws IllegalArgumentException inside the flow's map,
        // which ends that flow with the error.
        require(this is T) { "Requested document not of type: ${T::class.qualifiedName}" }
        return this as T
    }
}
