package com.dalralix.episodedetail

import androidx.activity.compose.BackHandler
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import com.dalralix.episodedetail.settings.chases.ChaseSettingsAction
import com.dalralix.episodedetail.settings.game.GameSettingsAction
import com.dalralix.episodedetail.settings.music.MusicSettingsAction
import com.dalralix.episodedetail.settings.tracking.TrackingSettingsAction
import com.dalralix.gumyocho.models.playerdata.GoalSettingType
import com.dalralix.gumyocho.models.playerdata.GycMusicMode
import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import com.dalralix.models.EpisodeSettingType
import com.dalralix.uitheme.episodeDetails.EpisodeDetailChaseScreen
import com.dalralix.uitheme.episodeDetails.EpisodeDetailGameScreen
import com.dalralix.uitheme.episodeDetails.EpisodeDetailMusicScreen
import com.dalralix.uitheme.episodeDetails.EpisodeDetailTrackingScreen
import com.dalralix.uitheme.episodeDetails.EpisodeSettingsPickerData
import com.dalralix.uitheme.episodeDetails.EpisodeSettingsRadioData
import com.dalralix.uitheme.pickers.MultiplePickerData
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.minutes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.logic.models.EpisodeActionButtonState
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.getLocalizedString
import com.dalralix.uitheme.MediaOptionsData
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.episodeDetails.ActionButtonDownloadPending
import com.dalralix.uitheme.episodeDetails.ActionButtonDownloading
import com.dalralix.uitheme.episodeDetails.ActionButtonLocked
import com.dalralix.uitheme.episodeDetails.ActionButtonRequiresDownload
import com.dalralix.uitheme.episodeDetails.ActionButtonRequiresSubscription
import com.dalralix.uitheme.episodeDetails.ActionButtonStartable
import com.dalralix.uitheme.episodeDetails.ActionButtonUnlockable
import com.dalralix.uitheme.episodeDetails.EpisodeActionButton
import com.selbevo.uitheme.R
import kotlinx.datetime.toJavaInstant
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import com.dalralix.uitheme.BannerHeroDataItem
import com.dalralix.uitheme.CheckLocationPermissions
import com.dalralix.uitheme.ContentNotAvailable
import com.dalralix.uitheme.episodeDetails.EpisodeDetailScreen
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.models.toSimpleDate
import com.dalralix.uitheme.BorderedCarouselDataItem
import com.dalralix.uitheme.BorderedCarouselItemType
import com.dalralix.uitheme.ImageShape
import com.dalralix.uitheme.NumberedListDataItem
import com.dalralix.uitheme.WorkoutTaskDataItem
import com.dalralix.uitheme.WorkoutTaskGroup
import com.dalralix.uitheme.episodeDetails.EpisodeDecisionsData
import com.dalralix.uitheme.episodeDetails.EpisodeDetailCreditsData
import com.dalralix.uitheme.episodeDetails.EpisodeDetailCreditsDataContentTab
import com.dalralix.uitheme.episodeDetails.WorkoutTrainingPlan
import androidx.compose.ui.layout.ContentScale
import com.dalralix.gumyocho.models.content.NcsExercise
import com.dalralix.uitheme.ExerciseDescription
import com.dalralix.uitheme.ModalDialog
import com.dalralix.uitheme.PlayingClipExercise
import com.dalralix.uitheme.episodeDetails.EpisodeDetailExercisePager
import com.dalralix.uitheme.episodeDetails.ExercisePagerDataItem
import com.dalralix.workout.getArtworkImage

/**
 * An episode's detail: its store (through [EpisodeDetailViewModel], sent OnAppear with [id]) drawn by uitheme's
 * episode detail screen: the episode's banner, title, series and summary, its training plan, exercises, decisions,
 * collectibles (those not yet found hidden), story clips and credits, the action its button
 * state gives (download and its progress, start or resume, unlock) and, under a start, its run settings (their
 * tooltips walked once). An exercise tapped opens the exercises' pager at it, a plan activity's info its exercise, each
 * in a dialog whose close clears it. A run setting tapped opens its settings sheet ([SettingSheet]); the sheet closed (swiped
 * away or its scrim tapped) leaves no sheet open. An episode the content lacks is reported as not available. A
 * destination the state asks for goes to [navigateToScreen] (the route to pop up to, inclusive, the whole stack
 * cleared), then Navigated is sent. A start or resume tapped first checks the run's permissions ([StartPermissions]).
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun EpisodeDetailScreen(
    modifier: Modifier,
    id: String,
    navigateToScreen: (ZrxMainDestination, String?, Boolean, Boolean) -> Unit,
    navigateBack: () -> Unit,
) {
    val viewModel = koinViewModel<EpisodeDetailViewModel> { parametersOf(id) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val send: (EpisodeDetailAction) -> Unit = { viewModel.store.send(it) }

    // Navigates in an effect keyed on the destination, so recompositions while it is set don't repeat it.
    state.destinationToNavigateTo?.let {
        LaunchedEffect(it) {
            navigateToScreen(it, state.destinationRouteToPopUpTo, true, state.clearWholeBackStack)
            send(EpisodeDetailAction.Navigated)
        }
    }

    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, confirmValueChange = {
        if (it == ModalBottomSheetValue.Hidden) send(EpisodeDetailAction.DidSelectRunSetting(null))
        true
    }, skipHalfExpanded = true)
    LaunchedEffect(state.currentSettingSheet) { if (state.currentSettingSheet != null) sheetState.show() else sheetState.hide() }

    val episode = state.episode
    if (episode != null) {
        ZrxTheme.EpisodeDetailScreen(
            modifier = modifier,
            bannerHeroDataItem = BannerHeroDataItem(
                id = episode.identifier.zpName,
                title = episode.title.getLocalizedString().text.orEmpty(),
                subtitle = state.episodeSeasonOrSeries.orEmpty(),
                content = episode.summary.getLocalizedString().text,
                imageView = { imageModifier, contentScale ->
                    ImageLoaderView(
                        descriptor = ImageAssetDescriptor(episode.banner, ImageSizeProfile.FULL_WIDTH, NcsImageFormat.WEBP),
                        modifier = imageModifier,
                        contentScale = contentScale,
                    )
                },
                logo = null,
                characterIcons = null,
                onClick = { send(EpisodeDetailAction.DidClickEpisodeBanner()) },
            ),
            exercisesData = state.exercises.orEmpty().map {
                BorderedCarouselDataItem(it.identifier.zpName, it.artwork.getArtworkImage(), text = it.title, borderedCarouselItemType = BorderedCarouselItemType.SQUARE)
            },
            onExerciseItemClick = { send(EpisodeDetailAction.DidSelectExerciseItem(it)) },
            artefactsData = state.artefacts.orEmpty().map { (artefact, isLocked) ->
                // An artefact not yet found in the mission keeps its name and caption hidden and opens no details
                NumberedListDataItem(
                    id = artefact.identifier.zpName,
                    imageView = artefact.icon.getArtworkImage(),
                    title = if (isLocked) stringResource(R.string._todo_episode_detail_artefact_hidden_name) else artefact.name.getLocalizedString().text.orEmpty(),
                    description = if (isLocked) stringResource(R.string._todo_episode_detail_artefact_hidden_decs) else artefact.caption.getLocalizedString().text,
                    activityItemType = ImageShape.SQUARE,
                    onClick = if (isLocked) null else { id -> send(EpisodeDetailAction.DidSelectSelectArtefactItem(id)) },
                )
            },
            storyClips = state.storyClips?.map { clip ->
                MediaOptionsData(clip.id, clip.isLocked, clip.playing, clip.playingPosition, clip.description, clip.duration) {
                    send(EpisodeDetailAction.PlayStoryClip(it))
                }
            },
            creditsData = episode.credits(),
            episodeTrainingPlan = state.trainingPlan?.let { plan ->
                WorkoutTrainingPlan(plan.totalDuration, state.recentCompletion?.toSimpleDate(), {}, plan.trainingGroups.map { it.section(send) })
            },
            settings = state.runSettings,
            tooltipVisibleIndex = state.runSettings?.indexOfFirst { it.type == state.currentTooltip }?.takeIf { it >= 0 },
            tooltipDismissed = { send(EpisodeDetailAction.NextToolTip) },
            optionClick = { send(EpisodeDetailAction.DidSelectRunSetting(it)) },
            bottomSheetState = sheetState,
            currentBottomSheet = { SettingSheet(state, send) },
            actionButton = state.actionButton(send),
            currentDialog = state.currentSelectedExercise?.let { id ->
                {
                    ModalDialog(content = {
                        ZrxTheme.EpisodeDetailExercisePager(idSelected = id, exercises = state.exercises.orEmpty().map { ExercisePagerDataItem(it.identifier.zpName, it.image(), it.title, it.body) })
                    }, onDismiss = { send(EpisodeDetailAction.DidSelectExerciseItem(null)) })
                }
            } ?: state.currentSelectedActivity?.let { exercise ->
                { ModalDialog(content = { PlayingClipExercise(ExerciseDescription(exercise.title, exercise.body, exercise.image()), Modifier) }, onDismiss = { send(EpisodeDetailAction.DidSelectActivityInfo(null)) }) }
            },
            onBack = navigateBack,
            showBeforeYouStart = !state.beforeYouStartDismissed,
            beforeYouStartClick = { send(EpisodeDetailAction.DidBeforeYouStartDismissed) },
            episodeDecisions = episode.decisions?.map { EpisodeDecisionsData(it.identifier, it.identifier == state.episodeDecision, it.title, it.summary.orEmpty()) },
            episodeDecisionClick = { send(EpisodeDetailAction.EpisodeDecisionSelected(it)) },
        )
        if (state.checkPermissionsToStartWorkout) StartPermissions(state, send)
    } else if (state.contentNotFound) {
        ZrxTheme.ContentNotAvailable(contentId = id, onConfirmButtonClick = navigateBack)
    }
    BackHandler(onBack = navigateBack)
}

/** An exercise's artwork, the width of its dialog. */
private fun NcsExercise.image(): @Composable (Modifier, ContentScale) -> Unit = { modifier, contentScale ->
    ImageLoaderView(descriptor = ImageAssetDescriptor(artwork, ImageSizeProfile.FULL_WIDTH, NcsImageFormat.WEBP), modifier = modifier, contentScale = contentScale)
}

/** A training plan's group: its repeats as its title, each activity with its goal and, where it has one, its exercise's info. */
@Composable
private fun EpisodeTrainingPlanGroup.section(send: (EpisodeDetailAction) -> Unit) = WorkoutTaskGroup(
    title = stringResource(R.string.repeat_times_arg, repeatCount.toString()).takeIf { repeatCount > 1 },
    taskItems = taskItems.map { item ->
        val measure = when (item.durationMeasure) {
            NcsEpisode.ExerciseActivity.GoalType.Minutes -> R.string.workout_duration_label_min
            NcsEpisode.ExerciseActivity.GoalType.Seconds -> R.string.workout_duration_label_sec
            NcsEpisode.ExerciseActivity.GoalType.Km -> R.string.run_distance_label_km
            NcsEpisode.ExerciseActivity.GoalType.Meters -> R.string.workout_distance_label_meters
            NcsEpisode.ExerciseActivity.GoalType.Reps -> R.string.workout_label_reps
        }
        WorkoutTaskDataItem(item.durationBackgroundColor, item.durationValue.toString(), stringResource(measure), item.icon.getArtworkImage(),
            item.taskDescription.orEmpty(), item.moreInfoExerciseIdentifier?.let { { send(EpisodeDetailAction.ActivityInfoSelected(it)) } })
    },
    backgroundColor = backgroundColor,
)

/** The episode's cast (behind the spoiler cover), crew and music credits, each group it has. */
@Composable
private fun NcsEpisode.credits(): List<EpisodeDetailCreditsData> {
    val people = { credits: List<NcsEpisode.Credit> ->
        credits.map { EpisodeDetailCreditsDataContentTab(it.name.getLocalizedString().text.orEmpty(), it.role.getLocalizedString().text.orEmpty()) }
    }
    return listOfNotNull(
        castCredits?.let { EpisodeDetailCreditsData(stringResource(R.string.episode_detail_cast), people(it), true) },
        crewCredits?.let { EpisodeDetailCreditsData(stringResource(R.string.episode_detail_crew), people(it), false) },
        musicCredits?.let { music ->
            EpisodeDetailCreditsData(stringResource(R.string.episode_detail_music), music.map { EpisodeDetailCreditsDataContentTab(it.creator, it.nameOfWork, it.courtesy) }, false)
        },
    )
}

/**
 * The action button of the episode's button state: download (its progress), start (or restart and resume), unlock, join
 * (a members' episode: the brand's membership screen); none while loading.
 */
private fun EpisodeDetailState.actionButton(send: (EpisodeDetailAction) -> Unit): EpisodeActionButton? {
    val brand = Brand.entries.firstOrNull { it.uri == this.brand?.identifier?.uri } ?: Brand.ABELTOWN
    return when (val buttonState = actionButtonState) {
        is EpisodeActionButtonState.Startable -> ActionButtonStartable(
            onClick = { send(EpisodeDetailAction.CheckPermissions(enabled = true, shouldResumeEpisode = false)) },
            canResume = buttonState.canResume,
            onResumeClick = { send(EpisodeDetailAction.CheckPermissions(enabled = true, shouldResumeEpisode = true)) },
        )
        is EpisodeActionButtonState.RequiresDownload -> ActionButtonRequiresDownload(buttonState.size) { send(EpisodeDetailAction.StartDownloads) }
        EpisodeActionButtonState.DownloadPending -> ActionButtonDownloadPending {}
        is EpisodeActionButtonState.Downloading -> ActionButtonDownloading(buttonState.read, buttonState.total) {}
        is EpisodeActionButtonState.Unlockable -> ActionButtonUnlockable { send(EpisodeDetailAction.UnlockEpisode) }
        is EpisodeActionButtonState.Locked -> ActionButtonLocked(brand, buttonState.unlocksAt.toJavaInstant()) {}
        EpisodeActionButtonState.RequiresSubscription -> ActionButtonRequiresSubscription(brand) {
            send(EpisodeDetailAction.NavigateToDestination(ZrxMainDestination.MembershipScreen(brand.name)))
        }
        else -> null
    }
}

/**
 * What a start asks first: a GPS run the location permission (its dialog, then the system's request). Granted (or no
 * GPS run), the run starts or resumes, once; refused, the check ends and no run starts.
 */
@Composable
private fun StartPermissions(state: EpisodeDetailState, send: (EpisodeDetailAction) -> Unit) {
    // A granted permission is reported at each composition until the start clears the check
    val started = remember { AtomicBoolean() }
    val start = {
        if (started.compareAndSet(false, true)) send(if (state.shouldResumeEpisode) EpisodeDetailAction.ResumeWorkout else EpisodeDetailAction.StartWorkout)
    }
    val tracking = state.trackingSettingsState?.trackingSettings
    if (tracking?.isEnabled == true && tracking.trackingMode == GycTrackingMode.GPS) {
        ZrxTheme.CheckLocationPermissions { available, _, _ ->
            if (available) start() else send(EpisodeDetailAction.CheckPermissions(enabled = false, state.shouldResumeEpisode))
        }
    } else LaunchedEffect(Unit) { start() }
}

/**
 * The settings sheet of the run setting the state has open: uitheme's settings screen of that setting, whose header
 * switch and rows send the changed player's setting to the setting's reducer (which shows and saves it).
 */
@Composable
private fun SettingSheet(state: EpisodeDetailState, send: (EpisodeDetailAction) -> Unit) {
    when (state.currentSettingSheet) {
        EpisodeSettingType.TRACKING -> state.trackingSettingsState?.trackingSettings?.let { tracking ->
            val set = { it: GycTrackingSettings -> send(EpisodeDetailAction.TrackSettingsChildAction(TrackingSettingsAction.SetTrackingSettings(it))) }
            ZrxTheme.EpisodeDetailTrackingScreen(
                enabled = tracking.isEnabled,
                settings = listOf(
                    GycTrackingMode.GPS to R.string.tracking_gps_title,
                    GycTrackingMode.StepCounting to R.string.tracking_steps_title,
                    GycTrackingMode.ConstantSpeed to R.string.tracking_constantSpeed_title,
                ).map { (mode, title) ->
                    EpisodeSettingsRadioData(stringResource(title), null, tracking.trackingMode == mode) { set(tracking.copy(trackingMode = mode)) }
                },
                onCheckedChange = { set(tracking.copy(isEnabled = it)) },
            )
        }
        EpisodeSettingType.MUSIC -> state.musicSettingsState?.musicSettings?.let { music ->
            val set = { on: Boolean, mode: GycMusicMode -> send(EpisodeDetailAction.MusicSettingsChildAction(MusicSettingsAction.SetMusicSettings(music.copy(isEnabled = on, musicMode = mode)))) }
            ZrxTheme.EpisodeDetailMusicScreen(
                enabled = music.isEnabled,
                settings = listOf(GycMusicMode.External to R.string.music_external_title, GycMusicMode.Internal to R.string.music_builtIn_title)
                    .map { (mode, title) -> EpisodeSettingsRadioData(stringResource(title), null, music.musicMode == mode) { set(music.isEnabled, mode) } },
                onCheckedChange = { set(it, music.musicMode) },
            )
        }
        EpisodeSettingType.CHASES -> state.chaseSettingsState?.chaseSettings?.let { chases ->
            ZrxTheme.EpisodeDetailChaseScreen(enabled = chases.isEnabled, settings = emptyList(), onCheckedChange = {
                send(EpisodeDetailAction.ChaseSettingsChildAction(ChaseSettingsAction.SetChaseSettings(chases.copy(isEnabled = it), state.trackingSettingsState?.trackingSettings?.trackingMode)))
            })
        }
        EpisodeSettingType.DURATION -> state.gameSettingsState?.gameSettings?.let { game ->
            // The run's length in minutes, the goal the game settings keep
            val minutes = game.goalDuration.inWholeMinutes.toInt()
            val picker = MultiplePickerData(((5..120 step 5) + minutes).distinct().sorted(), " min", minutes) {
                val settings = game.copy(goalSettingType = GoalSettingType.TotalDuration, goalDuration = it.minutes)
                send(EpisodeDetailAction.GameSettingsChildAction(GameSettingsAction.SetGameSettings(settings, state.unit, state.episode?.isHomeWorkout == true, state.episode?.isPerpetual == true)))
            }
            ZrxTheme.EpisodeDetailGameScreen(
                distanceSettings = emptyList(),
                timeSettings = listOf(EpisodeSettingsPickerData(stringResource(R.string.global_duration), listOf(picker))),
                initialPage = 0,
                onPageClick = {},
            )
        }
        // The journey (airdrop) setting is no run setting of the episode detail, so it opens no sheet
        else -> {}
    }
}
