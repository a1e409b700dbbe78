/*
 * Defines a closed set of action values, each either a singleton object or a class whose
 * properties carry the payload for that action. Because the base class is sealed, a `when` over
 * EpisodeDetailAction can be exhaustive, so adding a subclass forces every such match to handle
 * it. Three actions also implement ScopedAction and expose their constructor's CoroutineScope as
 * the overridden scope. The five ChildAction classes wrap an action from a settings package, so
 * those actions travel inside this type.
 */
package com.dalralix.episodedetail

import com.dalralix.episodedetail.settings.airdrop.AirdropSettingsAction
import com.dalralix.episodedetail.settings.chases.ChaseSettingsAction
import com.dalralix.episodedetail.settings.game.GameSettingsAction
import com.dalralix.episodedetail.settings.music.MusicSettingsAction
import com.dalralix.episodedetail.settings.tracking.TrackingSettingsAction
import com.dalralix.gumyocho.logic.models.EpisodeActionButtonState
import com.dalralix.gumyocho.logic.models.EpisodeClipState
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsExercise
import com.dalralix.gumyocho.models.music.MusicPlaylist
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Instant

/**
 * Plain subclasses here are not data classes, so equality is by reference: two
 * DidSelectExerciseItem("a") instances are not equal under ==. Each object and data object has
 * exactly one instance.
 */
sealed class EpisodeDetailAction {
    class DidSelectExerciseItem(val id: String?) : EpisodeDetailAction()
    class DidSelectSelectArtefactItem(val id: String) : EpisodeDetailAction()
    class DidSelectActivityInfo(val ncsExercise: NcsExercise?) : EpisodeDetailAction()
    class DidSelectRunSetting(val id: String?) : EpisodeDetailAction()
    class ActivityInfoSelected(val identifier: Identifier.NcsDocument) : EpisodeDetailAction()
    /**
     * GetEpisodeDecision, OnAppear and LoadActionButtonState satisfy ScopedAction by overriding
     * scope with the constructor argument, so the scope comes from whoever builds the action.
     */
    class GetEpisodeDecision(override val scope: CoroutineScope) : EpisodeDetailAction(), ScopedAction
    class EpisodeDecisionSelected(val identifier: String) : EpisodeDetailAction()
    class SetEpisodeDecision(val decision: String?, val episodeIdentifier: Identifier.NcsDocument, val scope: CoroutineScope) : EpisodeDetailAction()

    class SetBrand(val brand: NcsBrand?) : EpisodeDetailAction()
    class SetEpisode(val episodeListItem: NcsEpisode?, val parentNodeName: String?) : EpisodeDetailAction()

    /**
     * Each ChildAction only holds the nested settings action unchanged; the wrapper class alone
     * tells which settings type is inside.
     */
    class AirdropSettingsChildAction(val action: AirdropSettingsAction) : EpisodeDetailAction()
    class GameSettingsChildAction(val action: GameSettingsAction) : EpisodeDetailAction()
    class ChaseSettingsChildAction(val action: ChaseSettingsAction) : EpisodeDetailAction()
    class TrackSettingsChildAction(val action: TrackingSettingsAction) : EpisodeDetailAction()
    class MusicSettingsChildAction(val action: MusicSettingsAction) : EpisodeDetailAction()

    class SetEpisodeExercises(val exercises: List<NcsExercise>) : EpisodeDetailAction()
    class SetEpisodeArtefacts(val artefacts: List<EpisodeArtefact>?) : EpisodeDetailAction()

    class SetEpisodeDuration(
        val duration: kotlin.time.Duration,
    ) : EpisodeDetailAction()

    class SetDownloadsState(
        val isEpisodeDownloaded: Boolean,
        val downloadState: com.dalralix.uitheme.episodeDetails.DownloadState?,
    ) : EpisodeDetailAction()

    object SetRunSettings : EpisodeDetailAction()

    /**
     * With no argument, unit defaults to null, so UpdateRunSettings() and UpdateRunSettings(null)
     * carry the same payload.
     */
    class UpdateRunSettings(
        val unit: DistanceUnit? = null
    ) : EpisodeDetailAction()


    object Navigated : EpisodeDetailAction()

    /**
     * Only destinationRoute is required; by default destinationRouteToPopUpTo is null and
     * clearWholeBackStack is false.
     */
    class NavigateToDestination(
        val destinationRoute: ZrxMainDestination,
        val destinationRouteToPopUpTo: String? = null,
        val clearWholeBackStack: Boolean = false,
    ) : EpisodeDetailAction()

    object SelectPlaylistClicked : EpisodeDetailAction()
    class PlaylistsLoaded(val playlists: List<MusicPlaylist>) : EpisodeDetailAction()
    class PlaylistSelected(val selectedPlaylistId: String?) : EpisodeDetailAction()

    class OnAppear(val episodeId: String, override val scope: CoroutineScope) : EpisodeDetailAction(), ScopedAction
    class LoadStoryClips(val episodeId: Identifier.NcsDocument) : EpisodeDetailAction()
    class CheckPermissions(val enabled: Boolean, val shouldResumeEpisode: Boolean) : EpisodeDetailAction()
    class PlayStoryClip(val id: String) : EpisodeDetailAction()
    object StartDownloads : EpisodeDetailAction()

    class SetMembership(val hasMembership: Boolean) : EpisodeDetailAction()
    /**
     * As a data object it gets a toString of its own name, unlike the plain objects around it.
     */
    data object OnContentNotFound : EpisodeDetailAction()

    object OnViewIsAboutTobeGone : EpisodeDetailAction()
    object OnViewGone : EpisodeDetailAction()

    class SetForAutoDownload(val enabled: Boolean): EpisodeDetailAction()
    class CheckAskForAutoDownload(val enabled: Boolean): EpisodeDetailAction()

    /**
     * Both fields are nullable, so the plan and the recent completion time can each be absent
     * independently.
     */
    class SetEpisodeTrainingPlan(val trainingPlan: EpisodeTrainingPlan?, val recentCompletion: Instant?): EpisodeDetailAction()

    object NextToolTip: EpisodeDetailAction()

    class SetActionButtonState(val buttonState: EpisodeActionButtonState) : EpisodeDetailAction()
    class LoadActionButtonState(val episodeId: Identifier.NcsDocument, override val scope: CoroutineScope) : EpisodeDetailAction(), ScopedAction

    class SetStoryClips(val clips: List<EpisodeClipState>): EpisodeDetailAction()
    /**
     * No range is checked here, so playingPosition accepts any Int, negatives included.
     */
    class UpdatePlayingClip(val id: String, val playing: Boolean, val playingPosition: Int) : EpisodeDetailAction()

    object StartWorkout : EpisodeDetailAction()
    object ResumeWorkout : EpisodeDetailAction()

    object UnlockEpisode : EpisodeDetailAction()

    class SetPhonePermissionsRequested(val requested: Boolean) : EpisodeDetailAction()
    class SetMissionProgress(val numberOfTimesCompleted: Int): EpisodeDetailAction()
    class SetBeforeYouStartDismissed(val beforeYouStartDismissed: Boolean) : EpisodeDetailAction()

    /**
     * Declared as a class with no properties rather than an object, so each
     * DidClickEpisodeBanner() call creates a new instance, and no two instances are equal.
     */
    class DidClickEpisodeBanner : EpisodeDetailAction()

    object DoNothing : EpisodeDetailAction()
    object DidShowEpisodeOnboarding : EpisodeDetailAction()
    class SetShowEpisodeOnboarding(val runRecords: Long, val showOnboarding: Boolean) : EpisodeDetailAction()

    /**
     * These two are data objects as well, so they print by name and compare equal only to
     * themselves.
     */
    data object DidBeforeYouStartDismissed : EpisodeDetailAction()
    data object DidPhonePermissionsRequested : EpisodeDetailAction()
}
