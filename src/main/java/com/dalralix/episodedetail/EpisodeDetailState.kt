/*
 * Holds one immutable snapshot of everything an episode detail screen shows. That covers where to
 * navigate next, the episode with its brand, exercises, artefacts and story clips, and the
 * download, onboarding and permission flags. It also holds the tooltip or setting sheet currently
 * open and the sub-state for each setting group. Being a data class, it is changed by making a new
 * instance with copy.
 */
package com.dalralix.episodedetail

import com.dalralix.episodedetail.settings.airdrop.AirdropSettingsState
import com.dalralix.episodedetail.settings.chases.ChaseSettingsState
import com.dalralix.episodedetail.settings.game.GameSettingsState
import com.dalralix.episodedetail.settings.music.MusicSettingsState
import com.dalralix.episodedetail.settings.tracking.TrackingSettingsState
import com.dalralix.gumyocho.logic.models.EpisodeActionButtonState
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsExercise
import com.dalralix.gumyocho.models.music.MusicPlaylist
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.models.EpisodeSettingType
import com.dalralix.models.EpisodeSettingsItem
import com.dalralix.models.EpisodeStoryClip
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.episodeDetails.DownloadState
import kotlin.time.Duration
import kotlinx.datetime.Instant

/**
 * Every property has a default, so a state built with no arguments has no episode, brand,
 * exercises or setting sub-states, and zero completions. All Boolean flags start false except
 * beforeYouStartDismissed, which starts true. availablePlaylists starts as an empty list instead
 * of null, and didPhonePermissionsRequested is a nullable Boolean that can be null, true or false.
 * The generated equals and copy cover every property, navigation fields included, so two states
 * are equal only when all of them match.
 */
data class EpisodeDetailState(
    // MARK: - Navigation properties
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val clearWholeBackStack: Boolean = false,

    val episode: NcsEpisode? = null,
    val episodeSeasonOrSeries: String? = null,

    val unit: DistanceUnit? = null,
    val numberOfTimesCompleted: Int = 0,
    val brand: NcsBrand? = null,
    val exercises: List<NcsExercise>? = null,
    val currentSelectedExercise: String? = null,
    val artefacts: List<EpisodeArtefact>? = null,
    val storyClips: List<EpisodeStoryClip>? = null,
    val downloadState: DownloadState? = null,

    val isShowingEpisodeOnboarding: Boolean = false,
    val beforeYouStartDismissed: Boolean = true,
    val didShowOnboarding: Boolean = false,
    val checkPermissionsToStartWorkout: Boolean = false,
    val shouldResumeEpisode: Boolean = false,
    val askForAutoDownload: Boolean = false,
    val currentTooltip: EpisodeSettingType? = null,
    val currentSettingSheet: EpisodeSettingType? = null,
    val musicSettingsState: MusicSettingsState? = null,
    val trackingSettingsState: TrackingSettingsState? = null,
    val chaseSettingsState: ChaseSettingsState? = null,
    val gameSettingsState: GameSettingsState? = null,
    val airdropSettingsState: AirdropSettingsState? = null,
    val runSettings: List<EpisodeSettingsItem>? = null,
    val hasMembership: Boolean = false,
    val actionButtonState: EpisodeActionButtonState? = null,
    val trainingPlan: EpisodeTrainingPlan? = null,
    val recentCompletion: Instant? = null,
    val currentSelectedActivity: NcsExercise? = null,
    val availablePlaylists: List<MusicPlaylist> = emptyList(),
    val episodeDecision: String? = null,
    val episodeDuration: Duration? = null,
    val userHaveEpisodesCompleted: Boolean = false,
    val didPhonePermissionsRequested: Boolean? = null,
    val contentNotFound: Boolean = false
)
