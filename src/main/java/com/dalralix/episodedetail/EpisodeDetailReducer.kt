/*
 * Drives the episode detail screen as a reducer: each EpisodeDetailAction copies new values into
 * EpisodeDetailState, starts an effect whose flow or suspend result comes back as further actions,
 * or does both. Several actions chain through this loop; for example, SetDownloadsState emits
 * LoadStoryClips, which emits SetStoryClips, and UpdateRunSettings emits NextToolTip. Some flags
 * are written to ZrxSharedPreferences as well as to state, and NextToolTip reads one back, so they
 * last beyond the state object. The lateinit episodeIdentifier is shared by the download, unlock
 * and story clip paths. A top-level extension turns an episode's training plan into display groups
 * with resolved colors and activity info.
 */
package com.dalralix.episodedetail

import android.graphics.Color as AndroidColor
import androidx.compose.ui.graphics.Color
import com.dalralix.gumyocho.models.content.NcsActivity
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsExercise
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.models.toShortDuration
import com.dalralix.models.toStringShort
import androidx.compose.runtime.toMutableStateList
import com.dalralix.episodedetail.episodeDetailClient.EpisodeDetailClient
import com.dalralix.episodedetail.settings.music.MusicSettingsAction
import com.dalralix.gumyocho.content.interactors.AudioAssetInteractor
import com.dalralix.gumyocho.content.repositories.AssetRepository
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.logic.interactors.EpisodeDetailsInteractor
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.playerdata.interactors.UnlocksInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.fireAndForget
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.EpisodeSettingType
import com.dalralix.models.EpisodeSettingsItem
import com.dalralix.models.EpisodeStoryClip
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import com.dalralix.uitheme.episodeDetails.DownloadState
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.util.Locale

/**
 * Holds its collaborators as constructor values. It pulls NcsDocumentRepository,
 * PlayerRunsInteractor and MembershipInteractor from Koin only where they are used, so these are
 * resolved each time the matching action is handled.
 */
internal class EpisodeDetailReducer(
  val deviceStorage: ZrxSharedPreferences,
  val settingsInteractor: SettingsInteractor,
  val audioAssetInteractor: AudioAssetInteractor,
  val episodeDetailInteractor: EpisodeDetailsInteractor,
  val unlocksInteractor: UnlocksInteractor,
  val assetRepo: AssetRepository,
  val episodeDetailClient: EpisodeDetailClient,
  val progressInteractor: ProgressInteractor
) : BaseReducer<EpisodeDetailState, EpisodeDetailAction>(), KoinComponent,
  AnalyticsContract {

  /**
   * Screen name exposed through AnalyticsContract; membershipsFlow logs a screen view on every
   * OnAppear.
   */
  override val screenName: String = "EpisodeDetailView"

  /**
   * Read by SetDownloadsState, UnlockEpisode and startDownloadsFlow. As a lateinit property it
   * must be assigned before any of them runs, or Kotlin throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var episodeIdentifier: Identifier.NcsDocument

  override fun reduceTraced(
    state: Mutable<EpisodeDetailState>,
    action: EpisodeDetailAction
  ): Effect<EpisodeDetailAction> {
    // Snapshot taken once before the branch. Effect lambdas below close over it, so they see the
    // state as it was when this action arrived, not values changed by the same branch's mutation.
    val currentState = state()
    return when (action) {
      is EpisodeDetailAction.NavigateToDestination -> {
        state.mutateWithoutEffects {
          // Only records the requested route. Navigated later resets all three fields to null and
          // false, so the request is held until that action arrives.
          copy(destinationToNavigateTo = action.destinationRoute, destinationRouteToPopUpTo = action.destinationRouteToPopUpTo, clearWholeBackStack = action.clearWholeBackStack)
        }
      }

      is EpisodeDetailAction.ActivityInfoSelected -> {
        val repository: NcsDocumentRepository = get()
        // The looked-up document becomes DidSelectActivityInfo, which stores it as the current
        // selected activity.
        suspend { didSelectActivityInfoAction(repository, action) }.asEffect()
      }
      is EpisodeDetailAction.CheckAskForAutoDownload -> {
        state.mutateWithoutEffects { copy(askForAutoDownload = action.enabled) }
      }
      is EpisodeDetailAction.CheckPermissions -> {
        state.mutateWithoutEffects { copy(checkPermissionsToStartWorkout = action.enabled, shouldResumeEpisode = action.shouldResumeEpisode) }
      }
      is EpisodeDetailAction.DidBeforeYouStartDismissed -> {
        state.mutateWithoutEffects {
          // Persisted alongside the copy so the dismissal outlives this state object.
          deviceStorage.saveBoolean(ZrxSharedPreferencesKey.EPISODE_BEFORE_YOU_START_DISMISSED, true)
          copy(beforeYouStartDismissed = true)
        }
      }

      is EpisodeDetailAction.DidClickEpisodeBanner -> {
        val repository: NcsDocumentRepository = get()
        // episodeNavigationAction receives the reducer itself together with a repository resolved
        // from Koin at click time.
        suspend { episodeNavigationAction(repository, this@EpisodeDetailReducer) }.asEffect()
      }

      is EpisodeDetailAction.DidPhonePermissionsRequested -> {
        state.mutateWithoutEffects {
          deviceStorage.saveBoolean(ZrxSharedPreferencesKey.EPISODE_DID_PHONE_PERMISSIONS_REQUESTED, true)
          copy(didPhonePermissionsRequested = true)
        }
      }
      is EpisodeDetailAction.DidShowEpisodeOnboarding -> {
        state.mutateWithoutEffects {
          deviceStorage.saveBoolean(ZrxSharedPreferencesKey.EPISODE_ONBOARDING_SHOWN, true)
          copy(isShowingEpisodeOnboarding = false, didShowOnboarding = true)
        }
      }
      is EpisodeDetailAction.EpisodeDecisionSelected -> {
        // fireAndForget dispatches no follow-up action, so this branch leaves the state unchanged.
        fireAndForget { setEpisodeDecisionEffect(currentState, this, action) }
      }
      is EpisodeDetailAction.GetEpisodeDecision -> {
        // Without a loaded episode there is no identifier to watch, so nothing starts; otherwise
        // the episode's progress flow drives EpisodeDecisionFlow.
        currentState.episode?.let {
          val episodeProgressFlow = progressInteractor.getEpisodeProgressFlow(it.identifier)
          EpisodeDecisionFlow(episodeProgressFlow, currentState, action).asEffect()
        } ?: noEffect()
      }
      is EpisodeDetailAction.LoadStoryClips -> {
        // Clips are fetched only for a fully downloaded episode, in the device's language.
        // Otherwise an empty list is emitted, so SetStoryClips empties storyClips.
        if (state().downloadState?.type == DownloadState.DownloadType.DOWNLOADED) {
          suspend {
            EpisodeDetailAction.SetStoryClips(
              episodeDetailInteractor.getEpisodeClips(action.episodeId, NcsLanguage.forTag(Locale.getDefault().language))
            )
          }.asEffect()
        } else {
          EpisodeDetailAction.SetStoryClips(
            emptyList()
          ).asEffect()
        }

      }
      is EpisodeDetailAction.OnAppear -> {
        // The effect wraps a flow that keeps running while memberships emit, so the loader runs
        // again on each membership change.
        Effect { membershipsFlow(this@EpisodeDetailReducer, action) }
      }
      is EpisodeDetailAction.OnContentNotFound -> {
        state.mutateWithoutEffects { copy(contentNotFound = true) }
      }
      // Only stops playback; no state changes here.
      EpisodeDetailAction.OnViewIsAboutTobeGone -> {
        episodeDetailClient.stopStoryClip()
        noEffect()
      }
      is EpisodeDetailAction.PlayStoryClip -> {
        // Matches by id. An unknown id or a missing episode falls through to noEffect.
        val clip = currentState.storyClips?.firstOrNull { it.id == action.id }

        if (currentState.episode != null && clip != null) {
          // Acts as a toggle: a playing clip is stopped, and any other clip is started. Each
          // emission of the play flow becomes UpdatePlayingClip, which updates that clip's playing
          // flag and position.
          if (clip.playing) {
            episodeDetailClient.stopStoryClip()
            noEffect()
          } else {
            episodeDetailClient.playStoryClip(clip)
              .map { EpisodeDetailAction.UpdatePlayingClip(it.id, it.playing, it.playingPosition) }
              .asEffect()
          }

        } else {
          noEffect()
        }
      }
      is EpisodeDetailAction.PlaylistSelected -> {
        // The playlist picker list is emptied at once, and the chosen id is passed on to the music
        // settings child.
        state.mutateWithEffect(
          { copy(availablePlaylists = emptyList()) },
          {
            // A null or blank selection keeps the current playlist: a selectedPlaylistId of "  "
            // fails takeUnless, so the old playlistId is copied. With no music settings,
            // clonedSettings is null and SetMusicSettings receives null.
            val clonedSettings =
              currentState.musicSettingsState?.musicSettings?.copy(
                playlistId = action.selectedPlaylistId
                  ?.takeUnless { it.isBlank() }
                  ?: currentState.musicSettingsState?.musicSettings?.playlistId
              )
            EpisodeDetailAction.MusicSettingsChildAction(
              MusicSettingsAction.SetMusicSettings(clonedSettings)
            ).asEffect()
          }
        )
      }
      is EpisodeDetailAction.PlaylistsLoaded -> {
        state.mutateWithoutEffects { copy(availablePlaylists = action.playlists) }
      }
      is EpisodeDetailAction.ResumeWorkout -> {
        Effect { resumeWorkoutFlowBody() }
      }
      is EpisodeDetailAction.SelectPlaylistClicked -> {
        selectPlaylistFlow(currentState).asEffect()
      }
      // Resets the navigation request set by NavigateToDestination or DidSelectSelectArtefactItem.
      EpisodeDetailAction.Navigated -> {
        state.mutateWithoutEffects {
          copy(
            destinationToNavigateTo = null,
            destinationRouteToPopUpTo = null,
            clearWholeBackStack = false
          )
        }
      }

      is EpisodeDetailAction.SetBeforeYouStartDismissed -> {
        state.mutateWithoutEffects { copy(beforeYouStartDismissed = action.beforeYouStartDismissed) }
      }
      is EpisodeDetailAction.SetEpisode -> {
        // The episode and its parent name are stored first. Then the onboarding check runs with a
        // PlayerRunsInteractor taken from Koin.
        state.mutateWithEffect(
          {
            copy(
              episode = action.episodeListItem,
              episodeSeasonOrSeries = action.parentNodeName
            )
          },
          {
            val interactor: PlayerRunsInteractor = get()
            suspend { episodeOnboardingAction(interactor, this@EpisodeDetailReducer) }.asEffect()
          }
        )
      }
      is EpisodeDetailAction.SetEpisodeDecision -> {
        state.mutateWithoutEffects { copy(episodeDecision = action.decision) }
      }
      is EpisodeDetailAction.SetEpisodeDuration -> {
        state.mutateWithoutEffects { copy(episodeDuration = action.duration) }
      }
      is EpisodeDetailAction.SetForAutoDownload -> {
        // The prompt is hidden right away, before setForAutoDownloadFlow saves the preference.
        state.mutateWithEffect(
          { copy(askForAutoDownload = false) },
          Effect { setForAutoDownloadFlow(this@EpisodeDetailReducer, action) }
        )
      }
      is EpisodeDetailAction.SetMembership -> {
        state.mutateWithoutEffects { copy(hasMembership = action.hasMembership) }
      }
      is EpisodeDetailAction.SetMissionProgress -> {
        state.mutateWithoutEffects { copy(numberOfTimesCompleted = action.numberOfTimesCompleted) }
      }
      is EpisodeDetailAction.SetPhonePermissionsRequested -> {
        state.mutateWithoutEffects { copy(didPhonePermissionsRequested = action.requested) }
      }
      EpisodeDetailAction.SetRunSettings -> {
        // Passes the live Mutable, not the snapshot, to the settings loader so it can write each
        // sheet's state while the flow runs.
        Effect { setRunSettingsFlow(this@EpisodeDetailReducer, state) }
      }
      EpisodeDetailAction.NextToolTip -> {
        state.mutateWithoutEffects {
          // The step is null when tooltips were already shown or the user has finished an episode.
          // Otherwise it is the first run setting's type when no tooltip is current, and each
          // later call moves one setting on. If the current type is no longer listed, indexOfFirst
          // gives -1 and getOrNull(0) restarts at the first setting. Example: with settings [A, B]
          // and current B, the index is 1 and getOrNull(2) is null, so the shown flag is saved and
          // the step is null.
          val step = if (deviceStorage.getBoolean(ZrxSharedPreferencesKey.EPISODE_TOOLTIPS_SHOWN) == true) null else if (!currentState.userHaveEpisodesCompleted) {
            currentState.runSettings?.run {
              val currentTool = currentState.currentTooltip
              if (currentTool != null) {
                val currentStepIndex = indexOfFirst { it.type == currentTool }
                val nextStep = getOrNull(currentStepIndex + 1)
                // Past the last setting: remember that all tooltips were shown
                nextStep?.type ?: run {
                  deviceStorage.saveBoolean(ZrxSharedPreferencesKey.EPISODE_TOOLTIPS_SHOWN, true)
                  null
                }
              } else first().type
            }
          } else null
          copy(
            currentTooltip = step
          )
        }
      }
      is EpisodeDetailAction.SetBrand -> {
        state.mutateWithoutEffects { copy(brand = action.brand) }
      }
      is EpisodeDetailAction.SetEpisodeExercises -> {
        state.mutateWithoutEffects { copy(exercises = action.exercises) }
      }
      is EpisodeDetailAction.SetEpisodeTrainingPlan -> {
        state.mutateWithoutEffects {
          copy(
            trainingPlan = action.trainingPlan,
            recentCompletion = action.recentCompletion
          )
        }
      }
      is EpisodeDetailAction.SetShowEpisodeOnboarding -> {
        state.mutateWithoutEffects {
          // Any recorded run overrides the request: runRecords of 3 hides onboarding whatever
          // showOnboarding says. It also sets userHaveEpisodesCompleted to true, which then blocks
          // tooltips in NextToolTip.
          val showOnboarding = if (action.runRecords > 0L) false else action.showOnboarding
          copy(
            isShowingEpisodeOnboarding = showOnboarding,
            userHaveEpisodesCompleted = action.runRecords > 0L,
          )
        }
      }
      EpisodeDetailAction.StartDownloads -> {
        Effect { startDownloadsFlow(this@EpisodeDetailReducer) }
      }

      is EpisodeDetailAction.SetDownloadsState -> {
        // An explicit download state wins. Otherwise one is derived with progress 0f: DOWNLOADED
        // if isEpisodeDownloaded is true, NOT_DOWNLOADED if not.
        val downLoadState = action.downloadState ?: if (action.isEpisodeDownloaded) DownloadState(
          0f,
          DownloadState.DownloadType.DOWNLOADED
        ) else DownloadState(0f, DownloadState.DownloadType.NOT_DOWNLOADED)
        // Mutated directly because the effect depends on the computed type: only a DOWNLOADED
        // state chains LoadStoryClips for episodeIdentifier.
        state.mutate { copy(downloadState = downLoadState) }
        if (downLoadState.type == DownloadState.DownloadType.DOWNLOADED) {
          EpisodeDetailAction.LoadStoryClips(episodeIdentifier).asEffect()
        } else {
          noEffect()
        }
      }

      is EpisodeDetailAction.StartWorkout -> {
        Effect { startWorkoutFlowBody() }
      }

      is EpisodeDetailAction.UnlockEpisode -> {
        // The unlock's result is not used; DoNothing is emitted once the unlock completes.
        suspend { unlocksInteractor.unlockEpisode(episodeIdentifier); EpisodeDetailAction.DoNothing }.asEffect()
      }

      is EpisodeDetailAction.UpdatePlayingClip, is EpisodeDetailAction.SetStoryClips -> state.mutateWithoutEffects {
        if (action is EpisodeDetailAction.SetStoryClips) {
          // Every new clip starts stopped at position 0. A locked clip shows its own description.
          // An unlocked clip uses the summary of the episode clip action whose clip, in the device
          // language, equals this asset, or an empty string if none matches. toMutableStateList
          // gives Compose an observable list.
          val clipsPlayAction =
            currentState.episode?.clipActions
          copy(
            storyClips = action.clips
              .map { clip ->
                EpisodeStoryClip(
                  id = clip.asset.ref,
                  isLocked = clip.isLocked,
                  path = assetRepo.getAudioAssetFilePath(clip.asset),
                  fileName = assetRepo.getAudioAssetName(clip.asset),
                  playing = false,
                  playingPosition = 0,
                  description = (if (
                    clip.isLocked
                  ) clip.description else clipsPlayAction?.find { action ->
                    action.clip.forNcsLanguage(NcsLanguage.forTag(Locale.getDefault().language)) == clip.asset
                  }?.summary?.default) ?: "",
                  duration = episodeDetailClient.getClipDuration(clip.duration)
                )
              }
              .toMutableStateList()

          )
        } else if (action is EpisodeDetailAction.UpdatePlayingClip) {
          // Only the clip whose id matches the update gets the new playing flag and position; a
          // null storyClips stays null.
          copy(
            storyClips = storyClips?.map {
              val clip = action
              if (
                clip.id == it.id
              ) {
                it.copy(
                  playing = clip.playing,
                  playingPosition = clip.playingPosition
                )
              } else it
            }?.toMutableStateList()
          )
        } else this
      }

      is EpisodeDetailAction.UpdateRunSettings -> {
        val unit = action.unit
        val episode = state().episode

        // Settings are collected in a fixed order (tracking, chase, music, game), and NextToolTip
        // walks the tooltips in this same order.
        val runSettings = mutableListOf<EpisodeSettingsItem>()

        // Tracking is left out when there is no episode or it is a home workout. Chase is kept
        // only when the episode has chases, game only when it has no fixed goal, and music
        // whenever one is selected.
        currentState.trackingSettingsState?.trackingSelected?.takeIf {
          episode != null && !episode.isHomeWorkout
        }?.let {
          runSettings.add(it)
        }
        currentState.chaseSettingsState?.chaseSelected?.takeIf {
          episode?.hasChases == true
        }?.let {
          runSettings.add(it)
        }
        currentState.musicSettingsState?.musicSelected?.let {
          runSettings.add(it)
        }
        currentState.gameSettingsState?.gameSelected?.takeIf {
          episode?.fixedGoal == null
        }?.let {
          runSettings.add(it)
        }

        // NextToolTip runs after the new list is stored, so the tooltip step is computed against
        // these settings.
        state.mutateWithEffect(
          { copy(runSettings = runSettings, unit = unit) },
          EpisodeDetailAction.NextToolTip.asEffect()
        )
      }

      is EpisodeDetailAction.DidSelectActivityInfo -> {
        state.mutateWithoutEffects { copy(currentSelectedActivity = action.ncsExercise) }
      }
      is EpisodeDetailAction.DidSelectSelectArtefactItem -> {
        state.mutateWithoutEffects {
          // The raw id is wrapped as an Achievement document identifier and used as the
          // collectible details destination.
          val artefactId =
            Identifier.NcsDocument.fromZP(
              NcsSchema.Achievement,
              action.id
            )
          copy(destinationToNavigateTo = ZrxMainDestination.CollectibleDetailsScreen(artefactId))
        }
      }
      is EpisodeDetailAction.DidSelectExerciseItem -> {
        state.mutateWithoutEffects { copy(currentSelectedExercise = action.id) }
      }
      is EpisodeDetailAction.DidSelectRunSetting -> {
        val id = action.id
        // A null id gives a null setting and so no open sheet. A name that is not an
        // EpisodeSettingType makes valueOf throw IllegalArgumentException. The sheet opens only if
        // its type is in the current run settings, and SetRunSettings reloads the settings either
        // way.
        val setting =
          id?.run { EpisodeSettingType.valueOf(id) }
        state.mutateWithEffect(
          { copy(currentSettingSheet = runSettings?.find { it.type == setting }?.type) },
          EpisodeDetailAction.SetRunSettings.asEffect()
        )
      }
      is EpisodeDetailAction.SetEpisodeArtefacts -> {
        state.mutateWithoutEffects { copy(artefacts = action.artefacts) }
      }
      is EpisodeDetailAction.SetActionButtonState -> {
        state.mutateWithoutEffects { copy(actionButtonState = action.buttonState) }
      }
      is EpisodeDetailAction.LoadActionButtonState -> {
        // Each emission of the interactor's flow becomes SetActionButtonState, so the button
        // follows later changes.
        episodeDetailInteractor.getEpisodeActionButtonState(
          action.episodeId,
          NcsLanguage.forTag(Locale.getDefault().language)
        )
          .map { EpisodeDetailAction.SetActionButtonState(it) }
          .asEffect()
      }
      else -> noEffect()
    }
  }

  /**
   * Logs the screen view once per OnAppear, then maps each membership emission to a loader flow.
   */
  private fun membershipsFlow(
    reducer: EpisodeDetailReducer,
    action: EpisodeDetailAction.OnAppear
  ): Flow<EpisodeDetailAction> {

    reducer.logScreenView()

    val membershipInteractor: MembershipInteractor = reducer.getKoin().get()
    // flatMapConcat handles each membership list in order. Any membership counts as having one,
    // and the action button state is reloaded every time.
    // Each membership state loads the episode and its settings again (EpisodeDetailLoader)
    return membershipInteractor.membershipsFlow.flatMapConcat { memberships ->
      flow(EpisodeDetailLoader(reducer, action, memberships))
    }
  }

  /**
   * The loader runs inside the returned flow, so nothing happens until the effect collects it.
   */
  private fun setRunSettingsFlow(
    reducer: EpisodeDetailReducer,
    mutable: Mutable<EpisodeDetailState>
  ) = flow<EpisodeDetailAction> {
    // The saved settings go to each settings sheet, then the run settings are rebuilt
    EpisodeDetailSettingsLoader(reducer, mutable).load(this)
  }

  /**
   * Starts the downloads, then returns episodeDownloadsStateFlow over the download states of the
   * same episode. Both calls use the device's language.
   */
  private fun startDownloadsFlow(currentReducer: EpisodeDetailReducer) = currentReducer.run {
    audioAssetInteractor.startDownloads(episodeIdentifier, NcsLanguage.forTag(Locale.getDefault().language))
    episodeDownloadsStateFlow(audioAssetInteractor.getDownloadStates(episodeIdentifier, NcsLanguage.forTag(Locale.getDefault().language)))
  }

  private fun setForAutoDownloadFlow(
    reducer: EpisodeDetailReducer,
    action: EpisodeDetailAction.SetForAutoDownload
  ) = flow<EpisodeDetailAction> {
    // The preference is stored before StartDownloads is emitted, and downloads start only when
    // auto download was enabled.
    reducer.setAutoDownload(action)
    if (action.enabled) {
      emit(EpisodeDetailAction.StartDownloads)
    }
  }

  private fun selectPlaylistFlow(currentState: EpisodeDetailState) = flow<EpisodeDetailAction> {
    loadMusicPlaylists(this, currentState)
  }

  /**
   * A missing document, or one that is not an NcsExercise, becomes DidSelectActivityInfo with
   * null, which clears the current selected activity.
   */
  private suspend fun didSelectActivityInfoAction(
    repository: NcsDocumentRepository,
    action: EpisodeDetailAction.ActivityInfoSelected
  ): EpisodeDetailAction =
    EpisodeDetailAction.DidSelectActivityInfo(repository.selectSuspending(action.identifier) as? NcsExercise)

  // A fresh run: the active run screen opens with resume false
  private fun startWorkoutFlowBody() = flow<EpisodeDetailAction> { navigateToActiveRunScreen(this) }

  // Resuming the episode: the active run screen opens with resume true
  private fun resumeWorkoutFlowBody() = flow<EpisodeDetailAction> { navigateToActiveRunScreenFlagged(this) }

}

/**
 * Returns null when the episode has no plan or an empty one. Activities are looked up one after
 * another, each suspending on the repository. A missing document leaves icon, title and exercise
 * null with a white duration color. A document of another type fails the require check with
 * IllegalArgumentException.
 */
public suspend fun NcsEpisode.getTrainingPlan(
    ncsDocumentRepository: NcsDocumentRepository,
    unit: DistanceUnit,
    fixedGoal: NcsEpisode.FixedGoal?
): EpisodeTrainingPlan? {

    // Early return if there is no training plan
    val trainingPlan = this.trainingPlan
        ?: return null
    if (trainingPlan.isEmpty()) return null

    // Fixed goal (optional) for episode (e.g. "5km run", "5 minute run")
    val fixedGoalTitle = when (fixedGoal) {
        is NcsEpisode.FixedGoal.Distance -> fixedGoal.distance.toStringShort(unit)
        is NcsEpisode.FixedGoal.Duration -> fixedGoal.duration.toShortDuration()
        else -> null
    }

    // Groups in the training plan
    val groups = trainingPlan.map { group ->
        val repeatCount = group.repeatCount
        // parseColor throws IllegalArgumentException for a string it cannot parse, so one bad
        // group color aborts the whole plan.
        val groupColor = Color(AndroidColor.parseColor(group.backgroundColor))

        // Activities in current group
        val activities = group.activities.map { activity ->
            // Forward lookup to local info to show in the activity view.
            val ncsActivity = ncsDocumentRepository.selectSuspending(activity.activity)?.let { document ->
                require(document is NcsActivity) {
                    "Requested document not of type: ${NcsActivity::class.qualifiedName}"
                }
                document
            }
            // Activities whose document has no color, or that have no document, fall back to
            // white.
            val ncsActivityColor = ncsActivity?.color?.let { Color(AndroidColor.parseColor(it)) }
                ?: Color.White
            EpisodeTrainingPlanItem(
                durationBackgroundColor = ncsActivityColor,
                durationValue = activity.goalValue,
                durationMeasure = activity.goalType,
                icon = ncsActivity?.icon,
                taskDescription = ncsActivity?.title?.default,
                moreInfoExerciseIdentifier = ncsActivity?.exercise
            )
        }

        // Materialize the group of activities
        EpisodeTrainingPlanGroup(
            repeatCount = repeatCount,
            taskItems = activities,
            backgroundColor = groupColor
        )
    }

    // Materialize full training plan
    return EpisodeTrainingPlan(
        totalDuration = fixedGoalTitle,
        trainingGroups = groups
    )
}
