package com.dalralix.gumyocho.content.interactors

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.content.repositories.dbAction
import com.dalralix.gumyocho.content.ncs.mappers.nodesListMapper
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.gumyocho.models.content.NcsNodes.ActivityNode
import com.dalralix.gumyocho.models.content.NcsNodes.NcsNode
import com.dalralix.gumyocho.models.content.NcsNodes.SeriesNode
import com.dalralix.gumyocho.models.content.NcsNodes.TabNode
import com.dalralix.gumyocho.models.content.NcsNodesListItem
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.NodesDocumentWrapper
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Resolves Nodes documents from the injected repository together with the documents they
 * reference, in either one-shot suspending form or as database-backed flows, and finds the node
 * that should represent an episode.
 */
public class NodesInteractor : KoinComponent {

    /**
     * Injected lazily by Koin on first access, so the repository must be registered before any
     * method here is called.
     */
    private val ncsDocumentRepository: NcsDocumentRepository by inject()

    /**
     * The schema check runs at call time, so a wrong identifier throws before any flow exists; a
     * stored document of the wrong type instead fails the flow while it is being collected.
     */
    public fun getNodesDocumentWrapperFlow(identifier: Identifier.NcsDocument): Flow<NodesDocumentWrapper?> {
        if (identifier.schema != NcsSchema.Nodes) {
            throw IllegalArgumentException("Identifier ($identifier) must be a node document identifier!")
        }
        return ncsDocumentRepository.select(identifier).map { ncsDocument ->
            if (ncsDocument !is NcsNodes?) {
                throw IllegalArgumentException("Requested document not of type: ${NcsNodes::class.qualifiedName}")
            }

            ncsDocument
        }.transformLatest { ncsNodes ->
            if (ncsNodes == null) {
                // A missing Nodes document yields a null wrapper rather than ending the flow, so
                // later inserts can still emit.
                emit(null)
            } else {
                // Grouping by schema allows one query per schema; for example, references to two
                // episodes and one series give two queries.
                val sortedIdentifiers = ncsNodes.referencedDocuments.groupBy { it.schema }
                if (sortedIdentifiers.isEmpty()) {
                    // This branch lets a document with no references produce its wrapper
                    // immediately instead of going through combine.
                    emit(NodesDocumentWrapper(ncsNodes, emptyMap()))
                } else {
                    // combine the latest "sortedIdentifiers" responses from db and instantly map to "NodesDocumentWrapper"
                    val flows = sortedIdentifiers.map { (schema, uris) ->
                        ncsDocumentRepository.selectInUris(schema, uris.map { it.uri })
                    }
                    // combine emits only after every per-schema flow has emitted once, then
                    // re-emits whenever any of them changes; the per-schema lists are flattened
                    // into one before building the map.
                    val mergedEmitFlows = combine(flows) { schemaDocuments -> schemaDocuments.flatMap { it } }
                        .map { ncsDocuments ->
                            NodesDocumentWrapper(
                                document = ncsNodes,
                                referencedDocuments = ncsDocuments.associateBy { it.identifier },
                            )
                        }
                    // Because of transformLatest, a newer Nodes document cancels this collection,
                    // and the references are queried again from the new reference list.
                    emitAll(mergedEmitFlows)
                }
            }
        }
    }

    /**
     * This is the one-shot counterpart of the flow method: it uses the same schema and type checks
     * and returns null when the document is absent.
     */
    public suspend fun getNodesDocumentWrapper(identifier: Identifier.NcsDocument): NodesDocumentWrapper? {
        if (identifier.schema != NcsSchema.Nodes) {
            throw IllegalArgumentException("Identifier must be a node document identifier!")
        }
        val ncsNodes = ncsDocumentRepository.selectSuspending(identifier).let { document ->
            if (document !is NcsNodes?) {
                throw IllegalArgumentException("Requested document not of type: ${NcsNodes::class.qualifiedName}")
            }
            document
        } ?: return null
        val sortedIdentifiers = ncsNodes.referencedDocuments.groupBy { it.schema }
        return if (sortedIdentifiers.isEmpty()) {
            NodesDocumentWrapper(ncsNodes, emptyMap())
        } else {
            // Per-schema queries run one after another; a reference that is not stored is simply
            // missing from the resulting map.
            val ncsDocuments = sortedIdentifiers.map { (schema, uris) ->
                ncsDocumentRepository.selectInUrisSuspending(schema, uris.map { it.uri })
            }.flatten().associateBy { it.identifier }
            NodesDocumentWrapper(ncsNodes, ncsDocuments)
        }
    }

    /**
     * The schema of the first identifier is used for the whole batch, so every id is expected to
     * share it; an empty input returns an empty list without querying.
     */
    public suspend fun getNodesDocumentWrappers(nodeIds: List<Identifier.NcsDocument>): List<NodesDocumentWrapper> {
        val nodesDocuments = ncsDocumentRepository.selectInIdsSuspending(
            schema = nodeIds.firstOrNull()?.schema ?: return emptyList(),
            ids = nodeIds
        ).let { documents ->
            if (documents.isNotEmpty() && documents.first() !is NcsNodes) {
                throw IllegalArgumentException("Requested documents not of type: ${NcsNodes::class.qualifiedName}")
            }
            @Suppress("UNCHECKED_CAST")
            documents as List<NcsNodes>
        }

        // References from all requested nodes are pooled so that each schema is queried once for
        // the entire batch rather than once per node.
        val allReferencedIds: List<Identifier.NcsDocument> = nodesDocuments.flatMap { it.referencedDocuments }
        val referencedIds = allReferencedIds.groupBy { it.schema }
        val referencedDocuments = referencedIds.map { (schema, uris) ->
            ncsDocumentRepository.selectInUrisSuspending(schema, uris.map { it.uri })
        }.flatten()

        val referencedDocumentMap = referencedDocuments.associateBy { it.identifier }

        // Each wrapper receives only its own references that were found; mapNotNull drops ids
        // absent from the pooled result.
        return nodesDocuments.map { nodesDocument ->
            NodesDocumentWrapper(
                document = nodesDocument,
                referencedDocuments = nodesDocument.referencedDocuments.mapNotNull { ncsDocumentId ->
                    referencedDocumentMap[ncsDocumentId]?.let { ncsDocumentId to it }
                }.toMap()
            )
        }
    }

    /**
     * Accepts only brand identifiers and returns the list rows of that brand's Nodes, mapped by
     * nodesListMapper.
     */
    public suspend fun getScreenNodesList(brandId: Identifier.NcsDocument): List<NcsNodesListItem> {
        if (brandId.schema != NcsSchema.Brand) {
            throw IllegalArgumentException("Identifier must be a brand document identifier!")
        }

        return ncsDocumentRepository.dbAction {
            ncsDocumentRepository.dbHelper.nodesQueries
                .selectByBrandForList(brandId.uri, nodesListMapper)
                .executeAsList()
        }
    }

    public fun getScreenNodesListFlow(brandId: Identifier.NcsDocument): Flow<List<NcsNodesListItem>> {
        if (brandId.schema != NcsSchema.Brand) {
            throw IllegalArgumentException("Identifier must be a brand document identifier!")
        }

        val dbHelper = ncsDocumentRepository.dbHelper
        // The query is re-run when its tables change; it executes on readDispatcher, its rows are
        // mapped on mapDispatcher, and identical consecutive lists are suppressed.
        return dbHelper.nodesQueries
            .selectByBrandForList(brandId.uri, nodesListMapper)
            .asFlow()
            .flowOn(dbHelper.readDispatcher)
            .mapToList(dbHelper.mapDispatcher)
            .distinctUntilChanged()
    }

    public suspend fun getSignificantParentNode(episode: NcsEpisode): NcsNode? {
        return getSignificantParentNode(episode.identifier, episode.relationships)
    }

    public suspend fun getSignificantParentNode(episodeListItem: NcsEpisodeListItem): NcsNode? {
        return getSignificantParentNode(episodeListItem.identifier, episodeListItem.relationships)
    }

    /**
     * Returns null when no episode list item is stored for the identifier.
     */
    public suspend fun getSignificantParentNode(episodeIdentifier: Identifier.NcsDocument): NcsNode? {
        return ncsDocumentRepository.selectEpisodeListItemSuspending(episodeIdentifier)?.let {
            getSignificantParentNode(it.identifier, it.relationships)
        }
    }

    /**
     * Finds the child node of the episode's root or parent screen that references the episode,
     * falling back to the screen itself.
     */
    private suspend fun getSignificantParentNode(
        episodeIdentifier: Identifier.NcsDocument,
        episodeRelationships: NcsEpisode.Relationships?,
    ): NcsNode? {
        val relationships = episodeRelationships ?: return null
        // rootNode takes precedence over parentNode; with neither set, there is no node to search.
        val nodeIdentifier = relationships.rootNode ?: relationships.parentNode ?: return null
        val node = ncsDocumentRepository.selectSuspending(nodeIdentifier).let { document ->
            if (document !is NcsNodes?) {
                throw IllegalArgumentException("Requested document not of type: ${NcsNodes::class.qualifiedName}")
            }
            document
        } ?: return null
        val screen = node.screen
        // Priority order is activity 0, series 1, tab 2, other 4; sortedBy is stable, so nodes of
        // the same kind keep their screen order, and find then prefers an activity over a series
        // that holds the same episode.
        val sortedAssortedNodes = screen.nodes.sortedBy { ncsNode ->
            when (ncsNode) {
                is ActivityNode -> 0
                is SeriesNode -> 1
                is TabNode -> 2
                else -> 4
            }
        }
        // This is written from inside the search lambda and is read only when a TabNode is chosen.
        var targetNodeIdentifier: Identifier.NcsDocument? = null
        // Falls back to the screen itself when no child node references the episode
        val finalNode = sortedAssortedNodes.find { ncsNode ->
            when (ncsNode) {
                is ActivityNode -> {
                    ncsNode.referencedDocuments.contains(episodeIdentifier)
                }

                is SeriesNode -> {
                    ncsNode.referencedDocuments.contains(episodeIdentifier)
                }

                is TabNode -> {
                    // Each tab's child document is loaded in turn, and any stops at the first tab
                    // whose child references the episode, so later tabs are not queried.
                    ncsNode.tabs.any { tabNode ->
                        val childDocument = ncsDocumentRepository.selectSuspending(tabNode.node).let { document ->
                            if (document !is NcsNodes?) {
                                throw IllegalArgumentException("Requested document not of type: ${NcsNodes::class.qualifiedName}")
                            }
                            document
                        }
                        val contains = childDocument?.referencedDocuments?.contains(episodeIdentifier) == true
                        if (contains) {
                            targetNodeIdentifier = tabNode.node
                            true
                        } else {
                            false
                        }
                    }
                }

                else -> false
            }
        } ?: screen

        // A matched TabNode is returned as a copy holding only the matching tab; for example, tabs
        // A, B and C with the episode in B give a copy containing only B.
        return if (finalNode is TabNode) {
            finalNode.copy(
                tabs = finalNode.tabs.filter { tabNode -> tabNode.node == targetNodeIdentifier }
            )
        } else {
            finalNode
        }
    }

    /**
     * This cache is held weakly, so the garbage collector may clear it, and the set is then
     * rebuilt from the database on the next call.
     */
    private var abelLegacyEpisodeIds: WeakReference<Set<Identifier.NcsDocument>>? = null

    public suspend fun getAbelLegacyEpisodeIds(): Set<Identifier.NcsDocument> {
        // Returns the cached set while the weak reference still holds it.
        abelLegacyEpisodeIds?.get()?.let { ids ->
            return ids
        }

        val abelLegacyNodesIds = listOf(
            Identifier.NcsDocument.fromZP(NcsSchema.Nodes, "abel-township-saga-season-1"),
            Identifier.NcsDocument.fromZP(NcsSchema.Nodes, "abel-township-saga-season-2"),
            Identifier.NcsDocument.fromZP(NcsSchema.Nodes, "abel-township-saga-season-3")
        )
        // As in getNodesDocumentWrappers, only the first returned document is type-checked before
        // the cast.
        val abelLegacyNodes = ncsDocumentRepository.selectInIdsSuspending(
            schema = abelLegacyNodesIds.firstOrNull()?.schema ?: return emptySet(),
            ids = abelLegacyNodesIds
        ).let { documents ->
            if (documents.isNotEmpty() && documents.first() !is NcsNodes) {
                throw IllegalArgumentException("Requested documents not of type: ${NcsNodes::class.qualifiedName}")
            }
            @Suppress("UNCHECKED_CAST")
            documents as List<NcsNodes>
        }
        // Only Episode-schema references are kept, and collecting them into a set removes
        // duplicates shared between seasons.
        val ids = abelLegacyNodes.flatMapTo(mutableSetOf()) { ncsNodes ->
            ncsNodes.referencedDocuments.filter { it.schema == NcsSchema.Episode }
        }
        // The set is cached only after a successful load; an exception above leaves the previous
        // cache untouched.
        abelLegacyEpisodeIds = WeakReference(ids)
        return ids
    }
}
