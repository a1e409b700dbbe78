/*
 * Emits the episodes to continue playing for a list of series progress records: it gathers each
 * record's next episode id, loads those documents from the interactor's document provider and
 * reorders them to match the records. Records without a next episode are dropped, and if none
 * remain a single empty list is emitted without querying.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.playerdata.GycSeriesProgressRecord
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

public suspend fun FlowCollector<List<NcsEpisodeListItem>>.continuePlayingEpisodesTransform(
    interactor: ProgressInteractor,
    records: List<GycSeriesProgressRecord>,
) = emitAll(
    records
        .mapNotNull { it.nextEpisode }
        .let { ids ->
            if (ids.isEmpty()) {
                flowOf(emptyList())
            } else {
                // Sorting by position in ids turns ids [e2, e1] with documents [e1, e2] into [e2,
                // e1]; a document whose id is absent from ids gets index -1 and sorts first.
                interactor
                    .documentProvider
                    .run {
                        // Full episodes are only selected when the requested type is NcsEpisode itself
                        when(NcsEpisodeListItem::class as KClass<*>) {
                            NcsEpisode::class -> ContinueEpisodesDocumentsWideningFlow(selectFullEpisodesIn(ids))

                            else -> ids.firstOrNull()?.let {
                                // The schema of the first id is used for the whole query.
                                ContinueEpisodesDocumentsCheckedFlow(selectInIds(it.schema, ids))
                            } ?: flowOf(emptyList())
                        }
                    }
                    // Keep the documents in the order of the progress records
                    .map { documents -> documents.sortedBy { ids.indexOf(it.id) } }
            }
        }
)
