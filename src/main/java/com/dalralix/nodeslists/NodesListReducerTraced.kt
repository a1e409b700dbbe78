/*
 * Loads a nodes screen for an OnAppear action and turns it into a series of state-setting actions
 * sent to the collector. The reducer supplies the interactors and repository through Koin lookups,
 * and it also holds the resolved node identifier. The screen's nodes are split by kind. Tab nodes
 * trigger a second document fetch, and its nodes and episode list items join the top-level ones,
 * while race big tiles are resolved to decide lock state. Any exception, including an action other
 * than OnAppear, ends in an OnContentNotFound emission.
 */
package com.dalralix.nodeslists

import com.dalralix.gumyocho.content.interactors.NodesInteractor
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.MMBrandIdentifier
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.gumyocho.models.content.NcsRace
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import com.dalralix.models.utils.isUnlocked
import kotlinx.coroutines.flow.FlowCollector
import org.koin.core.component.get

internal suspend fun FlowCollector<NodesListAction>.reduceTraced(reducer: NodesListReducer, action: NodesListAction) {
    try {
        val nodesInteractor = reducer.get<NodesInteractor>()
        val ncsDocumentRepository = reducer.get<NcsDocumentRepository>()
        val membershipInteractor = reducer.get<MembershipInteractor>()

        // The cast throws for any other action type, and the catch turns that into
        // OnContentNotFound.
        reducer.nodeIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.Nodes, (action as NodesListAction.OnAppear).nodeId)
        val wrapper = nodesInteractor.getNodesDocumentWrapper(reducer.nodeIdentifier)
        val screenNode = wrapper?.document?.screen
        // This is emitted before the remaining lookups, so a later failure leaves the screen set
        // and then adds OnContentNotFound.
        emit(NodesListAction.SetScreen(screenNode))

        val brand = screenNode?.brand?.let {
            val document = ncsDocumentRepository.selectSuspending(it)
            if (document != null) {
                // A missing brand document gives null, but a document of another type fails this
                // require, which sends control to the catch.
                require(document is NcsBrand) {
                    "Requested document not of type: ${NcsBrand::class.qualifiedName}"
                }
            }
            document as NcsBrand?
        }

        val referencedEpisodeListItems = wrapper?.referencedDocuments?.values?.filterIsInstance<NcsEpisodeListItem>()
        // The list is mutable so the tab documents below can append their items; a null wrapper
        // gives an empty list.
        val episodeListItems = referencedEpisodeListItems?.toMutableList() ?: mutableListOf()

        val seriesNodes = screenNode?.nodes?.filterIsInstance<NcsNodes.SeriesNode>()
        val tabNodes = screenNode?.nodes?.filterIsInstance<NcsNodes.TabNode>()
        val episodeNodes = screenNode?.nodes?.filterIsInstance<NcsNodes.EpisodeNode>()
        val activityNodes = screenNode?.nodes?.filterIsInstance<NcsNodes.ActivityNode>()
        // This stays true unless some race below is locked, so with no races it stays true.
        var allUnlocked = true

        val vrRaces = screenNode?.nodes?.filterIsInstance<NcsNodes.BigTileNode>()?.filter {
            it.ref.schema == NcsSchema.Race
        }?.map { it.ref }

        val bigTileNodeItems: List<BigTileNodeItem>? = vrRaces?.let { nodes ->
            val races: List<NcsRace> = if (nodes.isEmpty())
                emptyList()
            else {
                // The whole batch is fetched with the first ref's schema, which holds because the
                // filter above kept only Race refs.
                val documents = ncsDocumentRepository.selectInIdsSuspending(nodes.first().schema, nodes)
                if (documents.isEmpty()) {
                    emptyList()
                } else {
                    require(documents.first() is NcsRace) {
                        "Requested documents not of type: ${NcsRace::class.qualifiedName}"
                    }
                    @Suppress("UNCHECKED_CAST")
                    documents as List<NcsRace>
                }
            }
            races.map {
                // The map also updates allUnlocked as a side effect; for example, three races with
                // one locked leave it false.
                val isLocked = !it.isUnlocked(membershipInteractor)
                if (isLocked) {
                    allUnlocked = false
                }
                BigTileNodeItem(
                        identifier = it.identifier,
                        label = it.name.default!!,
                        artwork = it.banner,
                        locked = isLocked,
                        sortDate = it.startDate,
                )
            }.sortedByDescending { it.sortDate }
        }

        val progressInteractor = reducer.get<ProgressInteractor>()
        val childNodes = mutableListOf<List<NcsNodes.NcsNode>>()
        // Only NcsEpisodeListItem documents referenced by the tabs are collected
        tabNodes?.forEach { tabNode ->
            nodesInteractor.getNodesDocumentWrappers(tabNode.tabs.map { it.node }).forEach {
                // Each tab's child screen adds its whole node list as one entry, and a wrapper
                // lacking a document or referenced documents throws into the catch.
                childNodes.add(it.document!!.screen.nodes)
                episodeListItems.addAll(it.referencedDocuments!!.values.filterIsInstance<NcsEpisodeListItem>())
            }
        }
        seriesNodes?.let {
            // Each series node adds its own child list, while each episode and activity node below
            // is wrapped as a one-element list.
            childNodes.addAll(seriesNodes.map { it.nodes })
        }
        episodeNodes?.let {
            childNodes.addAll(it.map { listOf(it) })
        }
        activityNodes?.let {
            childNodes.addAll(it.map { listOf(it) })
        }

        // Collecting into a set merges duplicate episode identifiers into one progress request.
        val episodeProgress = progressInteractor.getEpisodeProgress(
                episodeListItems.map { it.identifier }.toSet()
        )
        // If several records share a missionIdentifier, associateBy keeps the last one.
        val episodeProgressMap = episodeProgress.associateBy {
            it.missionIdentifier
        }

        val seasonEpisodeListItems = episodeListItems.map {
            val progressRecord = episodeProgressMap[it.identifier]
            // An episode with no progress record counts as never played and never completed.
            SeasonEpisode(
                identifier = it.identifier,
                banner = it.banner,
                title = it.title,
                subtitle = it.teaser,
                hasEverCompleted = progressRecord?.hasEverCompleted ?: false,
                hasEverPlayed = progressRecord?.hasEverPlayed ?: false
            )
        }

        // A null screen emits OnContentNotFound but still goes on to emit all the following
        // actions.
        if (screenNode == null) emit(NodesListAction.OnContentNotFound)
        emit(NodesListAction.SetEpisodes(seasonEpisodeListItems))
        emit(NodesListAction.SetSeriesNodes(seriesNodes))
        emit(NodesListAction.SetTabNodes(tabNodes))
        emit(NodesListAction.SetChildNodes(childNodes))
        emit(NodesListAction.SetBigTileNodes(bigTileNodeItems))
        // The second flag is true only when the brand identifier equals MMBrandIdentifier, so a
        // null brand gives false.
        emit(NodesListAction.SetAllVRRacesUnlocked(allUnlocked, brand?.identifier == MMBrandIdentifier))
    } catch (e: Exception) {
        emit(NodesListAction.OnContentNotFound)
    }
}
