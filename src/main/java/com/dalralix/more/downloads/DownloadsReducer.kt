/*
 * Reduces actions for the downloads screen. On appear it logs a screen view and maps a repository
 * flow of per-episode download records into a load action that carries finished and in-progress
 * episode lists. The reducer then copies those lists into state. A delete action removes one
 * episode's audio assets without touching state, and every other action yields no effect.
 */
package com.dalralix.more.downloads

import com.dalralix.gumyocho.content.interactors.AudioAssetInteractor
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.fireAndForget
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DownloadsReducer :
    BaseReducer<DownloadsState, DownloadsAction>(),
    AnalyticsContract,
    KoinComponent {
    override val screenName: String = "DownloadsView"

    override fun reduceTraced(
        state: Mutable<DownloadsState>,
        action: DownloadsAction,
    ): Effect<DownloadsAction> {
        return when (action) {
            is DownloadsAction.OnAppear -> {
                Effect {
                    logScreenView()

                    // The repository is resolved through Koin inside the effect, each time
                    // OnAppear is handled.
                    val ncsDocumentRepository: NcsDocumentRepository by inject()
                    ncsDocumentRepository.selectEpisodeIdDownloadedWithFileSize()
                        .map { ncsEpisodeDownloads ->
                            val ids = ncsEpisodeDownloads.map { it.identifier }
                            // The first identifier only supplies the schema used to look up every
                            // id, so an empty download list skips the lookup and gives no episode
                            // items.
                            val episodeDocument = ids.firstOrNull()

                            val downloadedEpisodes: List<NcsEpisodeListItem> = if (episodeDocument == null) {
                                emptyList()
                            } else {
                                val requestedType: KClass<*> = NcsEpisodeListItem::class
                                // requestedType is NcsEpisodeListItem, not NcsEpisode, so this
                                // check passes and the schema-based lookup by ids is the branch
                                // taken.
                                val documents: List<Any?> = if (requestedType != NcsEpisode::class) {
                                    ncsDocumentRepository.selectInIdsSuspending(
                                        schema = episodeDocument.schema,
                                        ids = ids,
                                    )
                                } else {
                                    ncsDocumentRepository.selectFullEpisodesInSuspending(ids)
                                }
                                // An empty result yields no items instead of reaching the type
                                // check; otherwise require throws IllegalArgumentException when
                                // the first document is not a list item.
                                if (documents.isEmpty()) {
                                    emptyList()
                                } else {
                                    // The returned documents must be episode list items
                                    require(documents.first() is NcsEpisodeListItem) {
                                        "Requested documents not of type: ${NcsEpisodeListItem::class.qualifiedName}"
                                    }
                                    @Suppress("UNCHECKED_CAST")
                                    documents as List<NcsEpisodeListItem>
                                }
                            }

                            // Each download record becomes one entry even when no document shares
                            // its identifier, leaving ncsEpisode null. sortedBy treats a null key
                            // as smaller than any value, so such entries come first.
                            val episodes = ncsEpisodeDownloads.map { download ->
                                DownloadEpisode(
                                    ncsEpisodeDownload = download,
                                    ncsEpisode = downloadedEpisodes.firstOrNull { it.identifier == download.identifier },
                                )
                            }
                                .sortedBy { it.ncsEpisode?.playerCode }

                            // The two filters are independent, so a record can land in one list,
                            // both or neither. For example, 40 downloaded and 60 remaining bytes
                            // counts as downloading, while 0 downloaded bytes excludes it from
                            // that list whatever remains.
                            DownloadsAction.DownloadEpisodesLoaded(
                                downloadedEpisodes = episodes
                                    .filter { it.ncsEpisodeDownload.isDownloaded },
                                downloadingEpisodes = episodes
                                    .filter { it.ncsEpisodeDownload.downloadedFileSize > 0 && it.ncsEpisodeDownload.unDownloadedFileSize > 0 },
                            )
                        }
                }
            }

            is DownloadsAction.DownloadEpisodesLoaded -> {
                // Both lists are replaced wholesale by the loaded ones and no follow-up action is
                // emitted.
                state.mutateWithoutEffects {
                    copy(
                        downloadingEpisode = action.downloadingEpisodes,
                        downloadedEpisode = action.downloadedEpisodes,
                    )
                }
            }

            is DownloadsAction.OnDeleteClicked -> {
                // The raw id is wrapped as an NcsDocument identifier for the interactor. The
                // delete runs fire-and-forget and returns no action, so the lists change only
                // through a later DownloadEpisodesLoaded.
                val identifier = Identifier.NcsDocument(action.id)
                val audioAssetInteractor: AudioAssetInteractor by inject()

                fireAndForget {
                    audioAssetInteractor.deleteAudioAssets(episodeId = identifier)
                }
            }

            else -> noEffect()
        }
    }
}
