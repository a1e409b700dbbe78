/*
 * Loads one race for the detail screen and turns it into a fixed sequence of actions sent to a
 * flow collector. The class is itself a suspend function, so invoking it runs the whole load. It
 * fetches the race document, then its brand and the episodes of each part, and builds the extras,
 * parts, epilogues and membership state from them before anything is emitted. The local emitting
 * flag splits failures into two kinds: any exception while loading becomes a single
 * OnContentNotFound action, while an exception once emitting has begun is rethrown.
 */
package com.dalralix.virtualraces

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsExtendedAsset
import com.dalralix.gumyocho.models.content.NcsRace
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.models.utils.isUnlocked
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.datetime.Clock
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent

/**
 * The opt-in is needed because the fallback scope is read from Koin's scope registry, which Koin
 * marks as an internal API.
 */
@OptIn(KoinInternalApi::class)
class VirtualRaceLoader(
    private val reducer: VirtualRacesDetailReducer,
    private val action: VirtualRacesDetailAction
): suspend (FlowCollector<VirtualRacesDetailAction>) -> Unit {
    /**
     * The action must be OnAppear, or the cast below throws ClassCastException, which the catch
     * turns into OnContentNotFound.
     */
    override suspend operator fun invoke(collector: FlowCollector<VirtualRacesDetailAction>) {
        // This stays false during every lookup and mapping step, so the catch can tell loading
        // errors apart from errors raised by the collector.
        var emitting = false
        try {
            // Resolve dependencies from the reducer's Koin scope
            val scope = reducer.let {
                (it as? KoinScopeComponent)?.scope ?: it.getKoin().scopeRegistry.rootScope
            }
            // If the scope has no MembershipInteractor, get throws and the load ends as
            // OnContentNotFound.
            val membershipInteractor: MembershipInteractor = scope.get()

            val identifier = (action as VirtualRacesDetailAction.OnAppear).virtualRaceId
            val doc = Identifier.NcsDocument.fromZP(
                NcsSchema.Race,
                identifier
            )

            val documentRepository: NcsDocumentRepository = scope.get()
            // A missing document yields a null race and is not an error, but a document of another
            // type throws.
            val race = documentRepository.selectSuspending(doc).let {
                when (it) {
                    null -> null
                    is NcsRace -> it
                    else -> throw IllegalArgumentException("Requested document not of type: ${NcsRace::class.qualifiedName}")
                }
            }
            // The brand is fetched only when the race exists and refers to a brand.
            val brand = race?.brand?.let {
                documentRepository.selectSuspending(it).let { doc ->
                    when (doc) {
                        null -> null
                        is NcsBrand -> doc
                        else -> throw IllegalArgumentException("Requested document not of type: ${NcsBrand::class.qualifiedName}")
                    }
                }
            }
            // Comparing with true maps a null race, or a null result, to false.
            val isMember = race?.isUnlocked(membershipInteractor) == true

            val extras = mutableListOf<VirtualRaceItem>().apply {
                // The trailer item is added only when both the thumbnail and the trailer exist;
                // return@let leaves the lambda before add when the trailer is null.
                race?.trailerThumbnail?.let {
                    add(
                        VirtualRaceItem(
                            itemType = VirtualRaceItemType.Video,
                            thumbnail = it,
                            id = race.trailer ?: return@let,
                            title = null,
                            description = null
                        )
                    )
                }
                // Only Detail extras go here, and the id falls back to the artwork URI when the
                // extra has no URL.
                race?.storyExtras?.let {
                    addAll(it.filter { it.category == NcsRace.StoryExtra.ExtraCategory.Detail }.map { extra ->
                        VirtualRaceItem(
                            itemType = when (extra.type) {
                                NcsRace.StoryExtra.ExtraType.Web -> VirtualRaceItemType.Web
                                NcsRace.StoryExtra.ExtraType.Image -> VirtualRaceItemType.Image
                                NcsRace.StoryExtra.ExtraType.Pdf -> VirtualRaceItemType.Pdf
                                null -> VirtualRaceItemType.Unknown
                            },
                            thumbnail = extra.artwork,
                            id = extra.url?.uri ?: extra.artwork.uri,
                            title = extra.title.default,
                            description = extra.caption?.default
                        )
                    })
                }
            }
            
            // Every episode of every race part becomes its own part entry
            val parts = race?.parts?.flatMap {
                // Each part's episode references are fetched in one repository call.
                val episodes = it.episodes.map {
                    it.episode
                }.let {
                    // With no episode references, the repository is not called at all.
                    if (it.isEmpty()) emptyList<NcsEpisode>() else documentRepository.selectFullEpisodesInSuspending(it).let { docs ->
                        if (docs.isEmpty()) emptyList<NcsEpisode>() else {
                            // Only the first returned document is type-checked before the whole
                            // list is cast; a failed require throws IllegalArgumentException,
                            // which becomes OnContentNotFound.
                            require(docs.first() is NcsEpisode) { "Requested documents not of type: ${NcsEpisode::class.qualifiedName}" }
                            docs as List<NcsEpisode>
                        }
                    }
                }
                // Each episode becomes one part whose first asset is the episode itself. For
                // example, a part with two episodes, one having three extended assets, yields two
                // parts with four and one assets.
                episodes.map { episode ->
                    VirtualRacePart(
                        title = episode.title.default ?: "",
                        assets = mutableListOf<VirtualRaceItem>(VirtualRaceItem(
                            itemType = VirtualRaceItemType.Episode,
                            thumbnail = episode.banner,
                            id = episode.identifier.uri,
                            title = episode.title.default,
                            description = null
                        )).apply {
                            // Null extendedAssets adds nothing, so the part keeps only the episode
                            // item.
                            addAll(episode.extendedAssets?.map { extra ->
                                VirtualRaceItem(
                                    itemType = when (extra.type) {
                                        NcsExtendedAsset.Type.Web -> VirtualRaceItemType.Web
                                        NcsExtendedAsset.Type.Image -> VirtualRaceItemType.Image
                                        NcsExtendedAsset.Type.Pdf -> VirtualRaceItemType.Pdf
                                        NcsExtendedAsset.Type.Video -> VirtualRaceItemType.Video
                                        NcsExtendedAsset.Type.Unknown -> VirtualRaceItemType.Unknown
                                    },
                                    thumbnail = extra.artwork,
                                    id = extra.url ?: extra.artwork.uri,
                                    title = extra.title.default,
                                    description = extra.caption?.default
                                )
                            } ?: emptyList())
                        },
                        description = episode.summary?.default ?: ""
                    )
                }
            } ?: emptyList()
            val epilogues = mutableListOf<VirtualRaceItem>().apply {
                race?.let {
                    // Epilogue extras are shown only once the current time has reached
                    // epilogueDate. A race whose epilogueDate is still in the future gets an empty
                    // list.
                    if (Clock.System.now() >= race.epilogueDate && race.storyExtras.isNotEmpty()) {
                        addAll(
                            race.storyExtras.filter {
                                it.category == NcsRace.StoryExtra.ExtraCategory.Epilogue
                            }.map { extra ->
                                VirtualRaceItem(
                                    itemType = when (extra.type) {
                                        NcsRace.StoryExtra.ExtraType.Web -> VirtualRaceItemType.Web
                                        NcsRace.StoryExtra.ExtraType.Image -> VirtualRaceItemType.Image
                                        NcsRace.StoryExtra.ExtraType.Pdf -> VirtualRaceItemType.Pdf
                                        null -> VirtualRaceItemType.Unknown
                                    },
                                    thumbnail = extra.artwork,
                                    id = extra.url?.uri ?: extra.artwork.uri,
                                    title = extra.title.default,
                                    description = extra.caption?.default
                                )
                            }
                        )
                    }
                }
            }

            // This is set before the first emit, so a failure inside the collector is rethrown and
            // does not lead to a second OnContentNotFound.
            emitting = true
            // When the race is null, OnContentNotFound is emitted first and the Set actions below
            // still follow, carrying a null race and empty lists.
            race ?: collector.emit(VirtualRacesDetailAction.OnContentNotFound)

            collector.emit(VirtualRacesDetailAction.SetRace(race))
            collector.emit(VirtualRacesDetailAction.SetExtras(extras))
            collector.emit(VirtualRacesDetailAction.SetParts(parts))
            collector.emit(VirtualRacesDetailAction.SetEpilogues(epilogues))
            // The leaderboard link comes from the requested identifier, so it is sent even when no
            // race was found.
            collector.emit(VirtualRacesDetailAction.LeaderboardLink(doc.zpName))
            collector.emit(VirtualRacesDetailAction.SetMembership(isMember, brand))
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still ends, and errors that happen after
            // emitting began are passed to the caller.
            if (e is CancellationException || emitting) throw e
            collector.emit(VirtualRacesDetailAction.OnContentNotFound)
        }
    }
}
