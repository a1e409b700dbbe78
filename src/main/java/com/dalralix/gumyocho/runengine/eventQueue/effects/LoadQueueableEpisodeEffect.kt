/*
 * Loads one episode for the run's event queue as a cold flow: it looks up the episode document and
 * checks it against tracking, unlock state and on-disk audio, emitting a single ActivateEpisode
 * and stopping at the first check that fails. When every check passes it may reset the
 * playthrough, picks an optional advert, gathers audio assets from the episode, the advert and its
 * chases, then emits a LoadedProgress followed by a LoadedQueueableEpisode. Dependencies are Koin
 * lazy delegates declared inside the flow body, so each is resolved on first use after collection
 * starts.
 */
package com.dalralix.gumyocho.runengine.eventQueue.effects

import com.dalralix.gumyocho.content.interactors.AssetInteractor
import com.dalralix.gumyocho.content.interactors.AudioAssetInteractor
import com.dalralix.gumyocho.content.interactors.NodesInteractor
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.MMBrandIdentifier
import com.dalralix.gumyocho.models.content.NABrandIdentifier
import com.dalralix.gumyocho.models.content.NcsAdvert
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.ZRBrandIdentifier
import com.dalralix.gumyocho.models.decisions.referencedEpisodeDecisions
import com.dalralix.gumyocho.models.decisions.referencedEpisodes
import com.dalralix.gumyocho.models.decisions.referencedScenes
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.models.membership.ZombiesRunMembership
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import com.dalralix.gumyocho.playerdata.interactors.UnlocksInteractor
import com.dalralix.gumyocho.runengine.eventQueue.ActivateEpisode
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.LoadedProgress
import com.dalralix.gumyocho.runengine.eventQueue.LoadedQueueableEpisode
import com.dalralix.gumyocho.runengine.models.ContinueRadioEpisode
import com.dalralix.gumyocho.runengine.models.EpisodeStartCondition
import com.dalralix.gumyocho.runengine.models.QueueableEpisode
import com.dalralix.gumyocho.runengine.models.StartEpisode
import com.dalralix.gumyocho.runengine.tracking.TrackingType
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The start condition selects the episode and how it begins, the language only affects advert
 * selection, and the tracking type only affects whether distance-tracked episodes may load.
 */
class LoadQueueableEpisodeEffect(
    private val startCondition: EpisodeStartCondition,
    private val language: NcsLanguage,
    private val trackingType: TrackingType,
) : Effect<EventQueueActions>, KoinComponent {


    //region Effect implementation
    override operator fun invoke(): Flow<EventQueueActions> = flow {
        val documentRepository: NcsDocumentRepository by inject()

        // Only a null lookup takes the skip branch below; a non-null document that is not an
        // NcsEpisode makes the cast throw instead.
        val requestedEpisode = documentRepository.selectSuspending(startCondition.identifier) as NcsEpisode?

        if (requestedEpisode == null) {
            logger.e { "Episode ${startCondition.identifier} not found, skipping" }
            // Every skip path emits ActivateEpisode and returns, so the collector then gets
            // exactly one action and no progress or episode.
            emit(ActivateEpisode)
            return@flow
        }

        // Only TrackingType.None blocks an episode that needs distance tracking; any other
        // tracking type lets it through.
        if (trackingType == TrackingType.None && requestedEpisode.requiresDistanceTracking) {
            logger.w { "Episode ${startCondition.identifier} requires distance tracking, skipping" }
            emit(ActivateEpisode)
            return@flow
        }

        // Continuing a radio episode bypasses the unlock check; first() takes a single value from
        // the unlock flow.
        if (startCondition !is ContinueRadioEpisode) {
            val unlocksInteractor: UnlocksInteractor by inject()

            if (!unlocksInteractor.episodeIsUnlockedForPlayer(requestedEpisode).first()) {
                logger.w { "Episode ${startCondition.identifier} is locked for player, skipping" }
                emit(ActivateEpisode)
                return@flow
            }
        }

        // The playthrough is reset on an explicit start, and also on a continue when the episode
        // is RestartOnly; this runs before any progress is read below.
        if (startCondition is StartEpisode || requestedEpisode.startBehavior == NcsEpisode.StartBehavior.RestartOnly) {
            val progressInteractor: ProgressInteractor by inject()

            progressInteractor.resetPlaythrough(startCondition.identifier)
        }

        val membershipInteractor: MembershipInteractor by inject()
        // Memberships are fetched once and used only for advert selection.
        val memberships: Memberships = membershipInteractor.getMemberships()

        // Load adverts
        val advert = getAdvert(requestedEpisode, startCondition, memberships)

        val assetsToLoad: MutableList<Identifier.NcsAsset> = mutableListOf()
        assetsToLoad += requestedEpisode.allAudioAssets()
        if (advert != null) {
            assetsToLoad += advert.allAudioAssets
        }

        // All chase ids are queried under the schema of the first id; an empty chase list gives an
        // empty result with no query, and documents that are not NcsChase are dropped.
        val chases: List<NcsChase> = requestedEpisode.chases.firstOrNull()?.let { chaseId ->
            documentRepository.selectInIdsSuspending(chaseId.schema, requestedEpisode.chases).filterIsInstance<NcsChase>()
        }.orEmpty()

        for (chase in chases) {
            assetsToLoad += chase.allAudioAssets()
        }

        val assetInteractor: AssetInteractor by inject()
        val audioAssetInteractor: AudioAssetInteractor by inject()

        // A single missing file among episode, advert or chase audio skips the whole episode.
        if (assetsToLoad.filter { !audioAssetInteractor.audioAssetFileExists(it) }.isNotEmpty()) {
            logger.w { "Episode ${startCondition.identifier} is missing assets, skipping" }
                emit(ActivateEpisode)
                return@flow
        }

        val progressInteractor: ProgressInteractor by inject()
        // Trigger references are de-duplicated before querying, so two triggers naming the same
        // episode lead to one lookup for that id; when events is null the result is empty and no
        // query is made.
        val completedEpisodes = requestedEpisode
            .events
            ?.flatMap { event ->
                event.trigger.referencedEpisodes()
            }
            ?.toSet()?.let {
                progressInteractor.getPlayerCompletedEpisodes(it)
            }.orEmpty()

        val completedScenes = requestedEpisode
            .events
            ?.flatMap { event ->
                event.trigger.referencedScenes()
            }
            ?.toSet()?.let {
                progressInteractor.getPlayerCompletedScenes(it)
            }.orEmpty()

        val selectedDecisions = requestedEpisode
            .events
            ?.flatMap { event ->
                event.trigger.referencedEpisodeDecisions()
            }
            ?.toSet()?.let {
                progressInteractor.getPlayerSelectedDecisions(it)
            }.orEmpty()

        val progress = LoadedProgress(
            completedEpisodes = completedEpisodes,
            completedScenes = completedScenes,
            episodeDecisions = selectedDecisions,
        )

        // Collectors receive the progress action before the episode action.
        emit(progress)

        val progressRecord = progressInteractor.getEpisodeProgress(startCondition.identifier)
        // Asset records are loaded for every collected identifier, and duplicates collapse in the
        // resulting set.
        val preloadedAssets = assetInteractor.selectAssetsSuspending(assetsToLoad).toSet()

        emit(
            LoadedQueueableEpisode(
                QueueableEpisode(
                    episode = requestedEpisode,
                    startCondition = startCondition,
                    advert = advert,
                    audioAssets = preloadedAssets,
                    episodeProgress = progressRecord,
                ),
            ),
        )
    }
    //endregion

    //region Utility
    private suspend fun getAdvert(
        episode: NcsEpisode,
        episodeStartCondition: EpisodeStartCondition,
        memberships: Memberships,
    ): NcsAdvert? {
        // Exclusions are checked in order and any match returns null; if none match, a random
        // advert among all Advert documents is returned, or null when there are none. For example,
        // an English ZR-brand episode started for a non-subscriber whose level is not Legacy gets
        // a random advert.
        val documentRepository: NcsDocumentRepository by inject()

        if (episodeStartCondition is ContinueRadioEpisode) {
            return null
        }

        if (language != NcsLanguage.ENGLISH) {
            return null
        }

        if (episode.dontPlayAds) {
            return null
        }

        if (episode.brand == MMBrandIdentifier) {
            return null
        }

        // NA-brand episodes are also gated on the zr membership's subscriber flag.
        if (episode.brand == NABrandIdentifier && memberships.zr.isSubscriber) {
            return null
        }

        if (episode.brand == ZRBrandIdentifier && memberships.zr.isSubscriber) {
            return null
        }

        // Legacy-level members skip adverts only for episodes whose identifier is in the set
        // returned by the nodes interactor.
        if (episode.brand == ZRBrandIdentifier && memberships.zr.level == ZombiesRunMembership.Level.Legacy) {
            val nodesInteractor: NodesInteractor by inject()
            val legacyItems: Set<Identifier.NcsDocument> = nodesInteractor.getAbelLegacyEpisodeIds()
            if (legacyItems.any { it == episode.identifier }) {
                return null
            }
        }

        val adverts = documentRepository.selectAllSuspending(NcsSchema.Advert).filterIsInstance<NcsAdvert>()
        return adverts.randomOrNull()
    }

    /**
     * Lazily injected logger used for the error and warning messages on the skip paths.
     */
    private val logger by injectLogger("LoadQueueableEpisodeEffect")

}
