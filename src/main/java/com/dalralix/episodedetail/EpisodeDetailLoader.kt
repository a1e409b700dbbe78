/*
 * Loads one episode for the detail screen and reports everything about it as a sequence of actions
 * sent to a flow collector. Calling the loader reads the episode id from the stored OnAppear
 * action and writes the resolved identifier into the reducer, which later steps read back. It then
 * gathers the parent title, progress, brand, membership, exercises, training plan, artefacts and
 * audio state through a repository and interactors resolved from the reducer. If the episode is
 * missing, it emits OnContentNotFound instead. In both cases it ends with the run-settings and
 * auto-download actions.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.content.interactors.NodesInteractor
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.EpisodeEventArtefactsAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsArtefact
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsExercise
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.models.Brand
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.models.analytics.logMembership
import kotlinx.coroutines.flow.FlowCollector
import org.koin.core.component.get
import java.util.Locale

/**
 * The action must be an EpisodeDetailAction.OnAppear, because the loader casts it in several
 * places and any other action type throws ClassCastException.
 */
internal class EpisodeDetailLoader(
    private val reducer: EpisodeDetailReducer,
    private val action: EpisodeDetailAction,
    private val subscription: Memberships,
) : suspend (FlowCollector<EpisodeDetailAction>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<EpisodeDetailAction>) {
        collector.emitEpisodeDetail()
    }

    private suspend fun FlowCollector<EpisodeDetailAction>.emitEpisodeDetail() {
        // This must run before any lookup, since the repository, audio and story-clip steps all
        // read the identifier back from the reducer.
        reducer.episodeIdentifier = Identifier.NcsDocument.fromZP(
            NcsSchema.Episode,
            (action as EpisodeDetailAction.OnAppear).episodeId
        )
        // Both dependencies are resolved through Koin's get() on the reducer, so the reducer must
        // be a Koin component with these types registered.
        val episodeRepository: NcsDocumentRepository = reducer.get()
        val ncsNodesInteractor: NodesInteractor = reducer.get()

        // Returns null when no document exists, and require throws IllegalArgumentException when
        // the document is some other type.
        val episode = episodeRepository.selectSuspending(reducer.episodeIdentifier)?.also { document ->
            require(document is NcsEpisode) { "Requested document not of type: ${NcsEpisode::class.qualifiedName}" }
        } as NcsEpisode?

        if (episode != null) {
            reducer.logMembership(subscription)
            // The title comes from the significant parent node's own fields. For any other node
            // kind, it falls back to loading the episode's parentNode relationship and using its
            // screen title, which is null if any link is missing.
            val parentNodeTitle = when (val node = ncsNodesInteractor.getSignificantParentNode(episode)) {
                is NcsNodes.SeriesNode -> node.title?.default
                is NcsNodes.TabNode -> node.tabs.firstOrNull()?.label?.default
                is NcsNodes.ActivityNode -> node.title.default
                else -> episode.relationships?.parentNode?.let { parentNode ->
                    (episodeRepository.selectSuspending(parentNode)?.also { document ->
                        require(document is NcsNodes) { "Requested document not of type: ${NcsNodes::class.qualifiedName}" }
                    } as NcsNodes?)?.screen?.title?.default
                }
            }

            val episodeProgress = reducer.progressInteractor.getEpisodeProgress(episode.identifier)

            // Membership is decided by matching the brand URI against the Brand enum. MARVEL uses
            // the marvel purchase, any other matched brand uses the zr purchase, and a missing or
            // unmatched brand gives false.
            val brand = episodeRepository.selectSuspending(episode.brand)?.also { document ->
                require(document is NcsBrand) { "Requested document not of type: ${NcsBrand::class.qualifiedName}" }
            } as NcsBrand?
            val hasMembership = when (Brand.values().firstOrNull { it.uri == brand?.identifier?.uri }) {
                Brand.MARVEL -> subscription.marvel.hasPurchased
                null -> false
                else -> subscription.zr.hasPurchased
            }

            // Any returned document that is not an NcsExercise is dropped silently.
            val exercises = episodeRepository.selectInUrisSuspending(
                NcsSchema.Exercise,
                episode.exercises.map { it.uri }
            ).filterIsInstance<NcsExercise>()
            val trainingPlan = episode.getTrainingPlan(
                ncsDocumentRepository = episodeRepository,
                unit = reducer.settingsInteractor.getInterfaceSettings().distanceUnit,
                fixedGoal = episode.fixedGoal
            )

            // Artefacts are all locked when there is no progress or no scene has ever been
            // completed, and all unlocked once hasEverCompleted is true. Otherwise each artefact
            // is unlocked only if an event action naming it has a completed scene id. For example,
            // with completed scenes {s1} and actions s1→A and s2→B, A is unlocked and B is locked.
            // The result is null when the episode has no artefacts.
            val artifacts = when {
                episode.artefacts.isNotEmpty() &&
                    (episodeProgress == null || episodeProgress.scenesEverCompleted.isEmpty()) -> {
                    episodeRepository.selectArtefacts(episode).map { EpisodeArtefact(it, isLocked = true) }
                }
                episode.artefacts.isNotEmpty() && episodeProgress?.hasEverCompleted == true -> {
                    episodeRepository.selectArtefacts(episode).map { EpisodeArtefact(it, isLocked = false) }
                }
                episode.artefacts.isNotEmpty() -> {
                    val artefactsList = episode.events
                        .orEmpty()
                        .flatMap { event ->
                            event.actions.orEmpty().filterIsInstance<EpisodeEventArtefactsAction>()
                        }
                        .map { it.id to it.artefact }

                    val completedArtefacts = artefactsList
                        .filter { pair -> episodeProgress?.scenesEverCompleted.orEmpty().contains(pair.first) }
                        .map { it.second }
                        .toSet()

                    episodeRepository.selectArtefacts(episode)
                        .map {
                            EpisodeArtefact(
                                artefact = it,
                                isLocked = it.identifier !in completedArtefacts
                            )
                        }
                }
                else -> null
            }
            // The artefacts are sent here, before the audio lookups, and sent again later in the
            // main sequence.
            emit(EpisodeDetailAction.SetEpisodeArtefacts(artifacts))

            // The language comes from the device's default locale, not from the interface
            // settings.
            val isOnDevice = reducer.audioAssetInteractor.episodeIsDownloadedSuspending(
                reducer.episodeIdentifier,
                NcsLanguage.forTag(Locale.getDefault().language)
            )
            val duration = reducer.audioAssetInteractor.getEpisodeAudioDuration(
                reducer.episodeIdentifier,
                NcsLanguage.forTag(Locale.getDefault().language)
            )

            // The second argument is always null here.
            emit(EpisodeDetailAction.SetDownloadsState(isOnDevice, null))
            emit(EpisodeDetailAction.SetMembership(hasMembership))
            emit(EpisodeDetailAction.SetEpisode(episode, parentNodeTitle))
            // An episode with no progress shows zero completions.
            emit(EpisodeDetailAction.SetMissionProgress(episodeProgress?.numberOfTimesCompleted ?: 0))
            emit(EpisodeDetailAction.SetBrand(brand))
            emit(EpisodeDetailAction.SetEpisodeExercises(exercises))
            emit(EpisodeDetailAction.SetEpisodeTrainingPlan(trainingPlan, episodeProgress?.recentCompletion))
            emit(EpisodeDetailAction.SetEpisodeArtefacts(artifacts))
            emit(EpisodeDetailAction.LoadStoryClips(reducer.episodeIdentifier))
            emit(
                EpisodeDetailAction.LoadActionButtonState(
                    reducer.episodeIdentifier,
                    (action as EpisodeDetailAction.OnAppear).scope
                )
            )
            emit(EpisodeDetailAction.GetEpisodeDecision((action as EpisodeDetailAction.OnAppear).scope))
            emit(EpisodeDetailAction.SetEpisodeDuration(duration))
        }

        // SetRunSettings and the auto-download check below are emitted whether or not the episode
        // was found.
        if (episode == null) {
            emit(EpisodeDetailAction.OnContentNotFound)
        }
        emit(EpisodeDetailAction.SetRunSettings)

        // Only ask about auto-download if that has not been asked before
        val hasAsked =
            reducer.deviceStorage.getBoolean(ZrxSharedPreferencesKey.HAS_ASKED_FOR_AUTODOWNLOAD) ?: false
        // A preference that was never stored counts as not asked, so the prompt flag is true.
        emit(EpisodeDetailAction.CheckAskForAutoDownload(!hasAsked))
    }

    // Loads the episode's artefacts using the schema of the first one
    private suspend fun NcsDocumentRepository.selectArtefacts(episode: NcsEpisode): List<NcsArtefact> {
        // Every artefact is loaded with the first artefact's schema, so artefacts stored under
        // another schema would not match.
        val firstArtefact = episode.artefacts.firstOrNull() ?: return emptyList()
        val documents = selectInIdsSuspending(firstArtefact.schema, episode.artefacts)
        if (documents.isEmpty()) {
            return emptyList()
        }
        // Only the first document's type is checked, so the cast below is unchecked for the rest
        // of the list.
        require(documents.first() is NcsArtefact) {
            "Requested documents not of type: ${NcsArtefact::class.qualifiedName}"
        }
        @Suppress("UNCHECKED_CAST")
        return documents as List<NcsArtefact>
    }
}
