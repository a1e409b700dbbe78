/*
 * Builds the per-episode state the UI needs by joining an episode document with its clip assets,
 * the player's progress, unlock status and download state. getEpisodeClipsFlow and getEpisodeClips
 * build the same clip list. The first is a Flow that rebuilds whenever the document or the
 * progress changes, and the second is a one-shot suspending read. getEpisodeActionButtonState
 * chains flows from the document to unlock status, then to either the unlock timer or the download
 * state, and flatMapLatest keeps only the newest upstream value driving the output. Koin resolves
 * each dependency lazily on first access.
 */
package com.dalralix.gumyocho.logic.interactors

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.content.interactors.AssetInteractor
import com.dalralix.gumyocho.content.interactors.AudioAssetInteractor
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.logic.models.EpisodeActionButtonState
import com.dalralix.gumyocho.logic.models.EpisodeClipState
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsAssetMetadata
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.defaultLanguage
import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import com.dalralix.gumyocho.playerdata.interactors.UnlocksInteractor
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EpisodeDetailsInteractor : KoinComponent {

	private val log: Logger by injectLogger("EpisodeDetailsInteractor")

	private val ncsDocumentRepository: NcsDocumentRepository by inject()
	private val assetInteractor: AssetInteractor by inject()
	private val audioAssetInteractor: AudioAssetInteractor by inject()
	private val unlocksInteractor: UnlocksInteractor by inject()
	private val progressInteractor: ProgressInteractor by inject()

	fun getEpisodeClipsFlow(
		episodeId: Identifier.NcsDocument,
		language: NcsLanguage,
	): Flow<List<EpisodeClipState>> {
		// combine emits nothing until both this progress flow and the document flow have produced
		// a value, then pairs the latest of each.
		val clipProgressMapFlow = progressInteractor.getEpisodeProgressFlow(episodeId)
		return ncsDocumentRepository.select(episodeId)
			.map { document ->
				// Documents of any other type are rejected
				document?.let {
					// A document of another type fails require with IllegalArgumentException,
					// which ends the flow with that error. A null document passes through and
					// produces an empty list.
					require(it is NcsEpisode) { "Requested document not of type: ${NcsEpisode::class.qualifiedName}" }
					it
				}
			}
			.combine(clipProgressMapFlow) { episode, episodeProgress ->
				if (episode == null) return@combine emptyList()

				val clipActions = episode.clipActions
				// Clips with no asset for this language are dropped, and toSet removes duplicate
				// assets so each one is fetched only once.
				val clips = clipActions.mapNotNull { ncsClip -> ncsClip.clip.forNcsLanguage(language) }
					.toSet()
				// For example, clip assets A (audio, 90s) and B (non-audio metadata) give {A: 90s,
				// B: ZERO}. An asset the lookup does not return gets ZERO later through the map
				// default.
				val clipDurations =
					assetInteractor.selectAssetsSuspending(clips).associateBy { it.identifier }
						.mapValues { (_, asset) -> (asset.metadata as? NcsAssetMetadata.Audio)?.duration ?: Duration.ZERO }
				// With no progress record, the set is empty and every clip comes out locked.
				val clipsViewed = episodeProgress?.scenesEverCompleted ?: setOf()

				return@combine clipActions.mapNotNull { clip ->
					val clipAsset = clip.clip.forNcsLanguage(language) ?: return@mapNotNull null
					EpisodeClipState(
						asset = clipAsset,
						description = clip.title.forNcsLanguage(language),
						duration = clipDurations[clipAsset] ?: Duration.ZERO,
						isLocked = !clipsViewed.contains(clip.id)
					)
				}
			}
	}

	suspend fun getEpisodeClips(
		episodeId: Identifier.NcsDocument,
		language: NcsLanguage,
	): List<EpisodeClipState> {
		val document = ncsDocumentRepository.selectSuspending(episodeId)
		val episode = document?.let {
			// Same type check as the flow version, except that here the exception is thrown
			// directly to the caller.
			require(it is NcsEpisode) { "Requested document not of type: ${NcsEpisode::class.qualifiedName}" }
			it
		} ?: return emptyList()
		val clipActions = episode.clipActions
		val clips =
			clipActions.mapNotNull { ncsClip -> ncsClip.clip.forNcsLanguage(language) }.toSet()
		val clipDurations =
			assetInteractor.selectAssetsSuspending(clips).associateBy { it.identifier }
				.mapValues { (_, asset) -> (asset.metadata as? NcsAssetMetadata.Audio)?.duration ?: Duration.ZERO }
		// Progress is read once, so the returned list is a snapshot that does not follow later
		// progress changes.
		val episodeViewingState = progressInteractor.getEpisodeProgress(episodeId)
		val clipsViewed = episodeViewingState?.scenesEverCompleted ?: setOf()

		return clipActions.mapNotNull { clip ->
			val clipAsset = clip.clip.forNcsLanguage(language) ?: return@mapNotNull null
			EpisodeClipState(
				asset = clipAsset,
				description = clip.title.forNcsLanguage(language),
				duration = clipDurations[clipAsset] ?: Duration.ZERO,
				isLocked = !clipsViewed.contains(clip.id)
			)
		}
	}

	fun getEpisodeActionButtonState(
		episode: Identifier.NcsDocument,
		language: NcsLanguage = defaultLanguage,
	): Flow<EpisodeActionButtonState> {
		return ncsDocumentRepository.select(episode)
			.map { doc ->
				doc?.let {
					require(it is NcsEpisode) { "Requested document not of type: ${NcsEpisode::class.qualifiedName}" }
					it
				}
			}
			.flatMapLatest { episodeDocument ->
				if (episodeDocument == null) {
					flowOf(EpisodeActionButtonState.Error("Episode not found", null))
				}
				else {
					unlocksInteractor.episodeIsUnlockedForPlayer(episodeDocument).flatMapLatest { isUnlocked ->
						when (isUnlocked) {
							false -> {
								// Locked episodes that are eligible show the unlock timer, and all
								// other locked episodes need a subscription.
								if (episodeDocument.isEligibleForUnlocking) {
									unlocksInteractor.nextUnlockTimestampFlow.map { timestamp ->
										if (appTime() >= timestamp) EpisodeActionButtonState.Unlockable else EpisodeActionButtonState.Locked(timestamp)
									}
								}
								else {
									flowOf(EpisodeActionButtonState.RequiresSubscription)
								}
							}
							true -> {
								// Download state is looked up with the identifier parameter rather
								// than the resolved document.
								audioAssetInteractor.getDownloadStates(episode, language).flatMapLatest { state ->
									when (state) {
										is AudioAssetInteractor.DownloadState.Downloaded -> {
											progressInteractor.canResumeEpisodeFlow(episodeDocument)
												.map { canResume ->
													EpisodeActionButtonState.Startable(canResume)
												}
										}
										is AudioAssetInteractor.DownloadState.NotDownloaded -> {
											val episodeAssets =
												episodeDocument.allAudioAssets(language.tag)
											// The combined file size is computed once for each
											// NotDownloaded emission and wrapped in a single-value
											// flow.
											assetInteractor.selectAssetsFileSizeSuspending(episodeAssets)
												.let { flowOf(EpisodeActionButtonState.RequiresDownload(it)) }
										}
										AudioAssetInteractor.DownloadState.DownloadPending -> flowOf(
											EpisodeActionButtonState.DownloadPending
										)
										is AudioAssetInteractor.DownloadState.Downloading ->
											flowOf(EpisodeActionButtonState.Downloading(state.totalRead, state.total))
										is AudioAssetInteractor.DownloadState.Error -> flowOf(
											EpisodeActionButtonState.Error(state.message, state.ex)
										)
									}
								}
							}
						}
					}
				}
			}
	}

}
