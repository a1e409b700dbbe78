/*
 * Builds the episode detail screen in Compose. A modal bottom sheet wraps a scrollable column
 * holding the hero banner, an optional before-you-start banner, workout tasks, the exercise
 * carousel, a decision picker, collectibles, listen-again media and credits, with a fixed action
 * area underneath. EpisodeDetailScreen passes its parameters in order to
 * episodeDetailScreenContent, which returns a composable lambda that runs at once inside the
 * sheet's content. Decision state (an alert flag and a pending decision id) is remembered inside
 * that lambda. Once a decision is selected, picking another goes through a confirmation dialog
 * before the caller hears of it. Settings items become EpisodeOptionsData via
 * processSettingsOptions and are laid out by EpisodeOptions, and one tooltip index drives both the
 * option tooltips and the dimming overlay in EpisodeDetailScreen.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalralix.models.EpisodeSettingsItem
import com.dalralix.uitheme.BackButton
import com.dalralix.uitheme.BannerHeroDataItem
import com.dalralix.uitheme.BorderedCarouselDataItem
import com.dalralix.uitheme.MediaOptionsData
import com.dalralix.uitheme.NumberedListDataItem
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.zrxBlack
import com.dalralix.uitheme.zrxNearBlack
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.dalralix.uitheme.AlertDialog
import com.dalralix.uitheme.BannerHeroItem
import com.dalralix.uitheme.ButtonBasic
import com.dalralix.uitheme.ButtonWithProgress
import com.dalralix.uitheme.Carousel
import com.dalralix.uitheme.CarouselItemView
import com.dalralix.uitheme.RadioButtonMultipleOptions
import com.dalralix.uitheme.RadioOptionsDataSimple
import com.dalralix.uitheme.WorkoutTasks
import com.dalralix.uitheme.zrxBlueFrench
import com.dalralix.uitheme.zrxCarouselBannerNoShadow
import com.dalralix.uitheme.zrxDarkCharcoal
import com.dalralix.uitheme.zrxWhite
import com.dalralix.uitheme.zrxZombieLinkLabel
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import androidx.compose.runtime.MutableState
import com.dalralix.uitheme.ActivityListNoScroll
import com.dalralix.uitheme.MediaOptions
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.zrxCarouselBanner
import com.dalralix.uitheme.zrxHeroMainContent
import com.dalralix.uitheme.zrxLime1
import androidx.compose.animation.graphics.ExperimentalAnimationGraphicsApi
import androidx.compose.ui.tooling.preview.Preview
import com.dalralix.uitheme.R
import com.dalralix.uitheme.zrxGrayDivider
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.text.style.TextOverflow
import com.dalralix.uitheme.ZrxBlueFrench
import com.dalralix.uitheme.ZrxBlueSettings
import com.dalralix.uitheme.ZrxNearBlack
import com.dalralix.uitheme.zrxEpisodeOptionTitle
import com.dalralix.uitheme.zrxMainContent
import com.dalralix.uitheme.utils.tooltips.AnchorEdge
import com.dalralix.uitheme.utils.tooltips.Tooltip
import com.dalralix.uitheme.utils.tooltips.rememberTooltipStyle
import androidx.compose.foundation.layout.RowScope
import com.dalralix.uitheme.ZrxCarouselBannerNoShadow
import com.dalralix.uitheme.ZrxMainContent
import com.dalralix.uitheme.ZrxSubtitle
import com.dalralix.uitheme.ZrxWhite
import com.dalralix.uitheme.zrxSubtitle
import androidx.compose.material.AlertDialog
import com.dalralix.uitheme.ButtonBlue
import com.dalralix.uitheme.ButtonRed

private val mockedEpisodeCredits = listOf<EpisodeDetailCreditsData>(
    EpisodeDetailCreditsData(
        "Cast", listOf(
            EpisodeDetailCreditsDataContentTab(
                name = "Alex Doe",
                role = "Zombie"
            ),
            EpisodeDetailCreditsDataContentTab(
                name = "Alex Doe",
                role = "Zombie"
            )
        ), true
    ),
    EpisodeDetailCreditsData(
        "Crew", listOf(
            EpisodeDetailCreditsDataContentTab(
                name = "Sam Roe",
                role = "Writer"
            ),
            EpisodeDetailCreditsDataContentTab(
                name = "Chris Poe",
                role = "Audio Director"
            )
        ), false
    ),
    EpisodeDetailCreditsData(
        "Music", listOf(
            EpisodeDetailCreditsDataContentTab(
                name = "Alex Doe",
                role = "Zombie",
                courtesy = "AD Productions"
            ),
            EpisodeDetailCreditsDataContentTab(
                name = "Chris Poe",
                role = "Audio Director"
            )
        ), false
    )
)

/**
 * Top-level screen: BackButton wraps a ModalBottomSheetLayout whose sheet shows whatever
 * currentBottomSheet the caller supplies and whose body is episodeDetailScreenContent. When
 * tooltipVisibleIndex is non-null a dimming layer is emitted after the sheet layout. currentDialog
 * is invoked last, outside BackButton, so a null value simply shows no dialog.
 */
@Composable
fun ZrxTheme.EpisodeDetailScreen(
    modifier: Modifier,
    bannerHeroDataItem: BannerHeroDataItem,
    exercisesData: List<BorderedCarouselDataItem>,
    onExerciseItemClick: (String) -> Unit,
    artefactsData: List<NumberedListDataItem>,
    storyClips: List<MediaOptionsData>?,
    creditsData: List<EpisodeDetailCreditsData>,
    episodeTrainingPlan: WorkoutTrainingPlan?,
    settings: List<EpisodeSettingsItem>?,
    tooltipVisibleIndex: Int?,
    tooltipDismissed: (String) -> Unit,
    optionClick: (String) -> Unit,
    bottomSheetState: ModalBottomSheetState,
    currentBottomSheet: @Composable () -> Unit,
    actionButton: EpisodeActionButton?,
    currentDialog: (@Composable () -> Unit)?,
    onBack: () -> Unit,
    showBeforeYouStart: Boolean,
    beforeYouStartClick: () -> Unit,
    episodeDecisions: List<EpisodeDecisionsData>?,
    episodeDecisionClick: (String) -> Unit
) {
    BackButton(onBack = onBack) {
        // Only the top corners are rounded, because the sheet rises from the bottom edge.
        val shape =
            RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
        // Sheet visibility is controlled entirely by the caller through bottomSheetState; this
        // layout only decides what the sheet and the body contain.
        ModalBottomSheetLayout(
            sheetContent = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 100.dp)
                        .padding(bottom = deviceBottomNavigationHeight()),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The box gives the sheet at least 100 dp of height and pads its bottom by the
                    // navigation bar height, so short sheet content is not hidden behind the
                    // system navigation.
                    currentBottomSheet()
                }
            },
            sheetState = bottomSheetState,
            sheetShape = shape,
            sheetBackgroundColor = Color.zrxBlack,
            content = {
                episodeDetailScreenContent(
                    episodeDecisionClick,
                    modifier,
                    actionButton,
                    bannerHeroDataItem,
                    showBeforeYouStart,
                    beforeYouStartClick,
                    episodeTrainingPlan,
                    exercisesData,
                    onExerciseItemClick,
                    episodeDecisions,
                    artefactsData,
                    this,
                    storyClips,
                    creditsData,
                    settings,
                    tooltipVisibleIndex,
                    tooltipDismissed,
                    optionClick
                )()
            }
        )

        // The overlay exists only while an option tooltip is showing, so the same index that picks
        // the tooltip also switches the dimming on and off.
        if (tooltipVisibleIndex != null) {
            // The weighted box takes all height left over after the fixed bottom box. For example,
            // with a 48 dp navigation bar the bottom strip is 96 dp tall and stays undimmed, while
            // everything above it is darkened at 50% alpha.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Dimmed overlay above the tooltip area
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(Color.zrxNearBlack.copy(alpha = 0.5f))
                        .clickable(enabled = false) {}
                )
                // Space left free above the device's bottom navigation
                Box(
                    modifier = Modifier
                        .height(deviceBottomNavigationHeight() + 48.dp)
                        .fillMaxWidth()
                )
            }
        }
    }
    // Called with ?.invoke, so a null currentDialog draws nothing. Any dialog is emitted after the
    // whole BackButton tree.
    currentDialog?.invoke()
}

/**
 * Returns a composable lambda instead of emitting UI directly, and the caller invokes it inside
 * the sheet's content slot. The remember calls inside therefore belong to that slot's composition
 * and survive its recompositions. selectedIndex is forwarded to EpisodeOptions as the tooltip
 * index, onOptionClick as its tooltip-dismiss callback and onOptionAltClick as its click callback.
 */
private fun episodeDetailScreenContent(
    onDecisionSelected: (String) -> Unit,
    modifier: Modifier,
    actionButton: EpisodeActionButton?,
    heroItem: BannerHeroDataItem,
    showBeforeYouStart: Boolean,
    onBeforeStartClick: () -> Unit,
    workoutPlan: WorkoutTrainingPlan?,
    carouselItems: List<BorderedCarouselDataItem>,
    onCarouselItemClick: (String) -> Unit,
    decisions: List<EpisodeDecisionsData>?,
    collectibles: List<NumberedListDataItem>,
    theme: ZrxTheme,
    listenAgainList: List<MediaOptionsData>?,
    credits: List<EpisodeDetailCreditsData>,
    optionList: List<EpisodeSettingsItem>?,
    selectedIndex: Int? = null,
    onOptionClick: (String) -> Unit,
    onOptionAltClick: (String) -> Unit,
): @Composable () -> Unit = {

    var isDecisionSelectAlertShown by remember { mutableStateOf(false) }
    var pendingDecisionChange by remember {
        // Holds the id of a decision the user tapped while another was already selected. A
        // non-null value is what opens the change-confirmation dialog further down.
        mutableStateOf<String?>(
            null
        )
    }

    Column(
        modifier = Modifier
    ) {
        // A single weighted child in a Column receives all remaining height whatever its weight
        // value, so 0.9 here means "everything the action area does not use". The action area is
        // then pinned at the bottom while this part scrolls.
        Column(
            modifier = modifier.weight(.9F).verticalScroll(rememberScrollState())
        ) {
            // The hero is the first item of a screen-top scroll area, so its top padding is the
            // status bar height to keep its content clear of the status bar.
            ZrxTheme.BannerHeroItem(
                topPadding = deviceStatusBarHeight(),
                id = heroItem.id,
                title = heroItem.title,
                subtitle = heroItem.subtitle,
                content = heroItem.content,
                imageView = heroItem.imageView,
                logo = heroItem.logo,
                characterIcons = heroItem.characterIcons,
                onClick = heroItem.onClick,
            )

            if (showBeforeYouStart) {
                // The dismiss icon only reports the tap through onBeforeStartClick. Hiding the
                // banner requires the caller to pass showBeforeYouStart = false on the next
                // composition.
                BeforeYouStartView(onDismiss = onBeforeStartClick)
            }

            if (workoutPlan != null) {
                // Drawn only when a training plan is supplied; its duration, completion date, date
                // click handler and sections are passed through unchanged.
                ZrxTheme.WorkoutTasks(
                    duration = workoutPlan.duration,
                    dateCompleted = workoutPlan.dateCompleted,
                    dateCompletedOnClick = workoutPlan.dateCompletedOnClick,
                    tasksItems = workoutPlan.sections,
                )
            }

            if (carouselItems.isNotEmpty()) {
                // Skipped for an empty list. Loading, error, long description and view-more are
                // fixed off, and item clicks forward just the item id.
                ZrxTheme.Carousel(
                    carouselItemView = CarouselItemView(
                        title = stringResource(id = R.string.mission_exercisesTitle),
                        subtitle = null,
                        carouselData = carouselItems,
                        onCarouselItemClick = { id -> onCarouselItemClick(id) },
                        isLoading = false, errorMessage = null, longDescription = null, viewMoreText = null,
                        onViewMoreClick = {},
                    )
                )
            }

            // A null list and an empty list are treated alike: no decision block is drawn.
            decisions?.takeIf { it.isNotEmpty() }?.let { decisionItems ->
                Column(
                    modifier = modifier
                        .padding(20.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(color = Color.zrxNearBlack)
                ) {
                    Text(
                        modifier = Modifier.padding(10.dp, 15.dp, 0.dp, 0.dp),
                        text = stringResource(id = R.string.mission_decision_prompt).uppercase(),
                        color = Color.zrxWhite,
                        style = MaterialTheme.typography.zrxCarouselBannerNoShadow,
                    )

                    // Each decision becomes a radio option whose selected flag comes straight from
                    // the data. Tapping does not change local selection, since onItemSelected is
                    // empty and the caller must send updated decisions back.
                    ZrxTheme.RadioButtonMultipleOptions(
                        items = decisionItems.map { decision ->
                            RadioOptionsDataSimple(
                                id = decision.id,
                                selected = decision.selected,
                                checkedColor = Color.zrxBlueFrench,
                                uncheckedColor = Color.zrxBlueFrench,
                                alignCenter = false,
                                onSelected = {
                                    if (decisionItems.none { item -> item.selected }) {
                                        // With no decision selected yet, the choice goes straight
                                        // to the caller without confirmation.
                                        onDecisionSelected(decision.id)
                                    } else if (!decision.selected) {
                                        // Changing an existing choice is only staged here. For
                                        // example, with A selected, tapping B sets
                                        // pendingDecisionChange to B's id and opens the
                                        // confirmation dialog. Tapping A again matches neither
                                        // branch and does nothing.
                                        pendingDecisionChange = decision.id
                                    }
                                },
                                title = decision.title,
                                subtitle = decision.subtitle,
                            )
                        },
                        onItemSelected = {}
                    )
                }
            }

            if (collectibles.isNotEmpty()) {
                // The collectibles section is titled and drawn only when there is at least one
                // item.
                theme.EpisodeDetailTitle(
                    title = stringResource(R.string._todo_Codex_Collectibles_title),
                ) {
                    activityListSection(collectibles)
                }
            }

            // Like decisions, a null or empty listen-again list hides the section. The non-empty
            // list reaches mediaOptionsSection as it.
            listenAgainList?.takeIf { it.isNotEmpty() }?.let {
                theme.EpisodeDetailTitle(
                    title = stringResource(R.string.listen_again),
                ) {
                    mediaOptionsSection(it)
                }
            }
            // Credits are always drawn, even for an empty list. The 50 dp bottom padding leaves
            // space below the last entry inside the scroll area.
            ZrxTheme.EpisodeDetailCredits(
                modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 50.dp), credits = credits
            )
        }
        // The whole bottom action area, with its divider, buttons, caption, options and spacer,
        // exists only when an action button is supplied.
        actionButton?.let {
            Column(modifier = Modifier.wrapContentHeight()) {
                Divider(color = Color.zrxDarkCharcoal)
                Row(
                    modifier = modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only a startable action that can resume gets two buttons: resume first, then
                    // the main action, framed by 8 dp spacers. A startable action with canResume
                    // false falls through to the plain button branch below.
                    if (it is ActionButtonStartable && it.canResume) {
                        Spacer(modifier = Modifier.width(8.dp))
                        ZrxTheme.ButtonBasic(
                            onClick = it.onResumeClick,
                            text = stringResource(id = it.resumeTextResource),
                            backgroundColor = it.resumeColor,
                        )
                        ZrxTheme.ButtonBasic(
                            onClick = it.onClick,
                            text = it.textResource?.let { textId -> stringResource(id = textId) },
                            backgroundColor = it.color,
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    } else if (it is ActionButtonDownloading) {
                        // A downloading action shows progress on its button. Its text resource is
                        // required here, unlike the other branches where it is nullable.
                        ZrxTheme.ButtonWithProgress(
                            onClick = it.onClick,
                            icon = it.iconResource?.let { iconId ->
                                painterResource(
                                    id = iconId
                                )
                            },
                            text = stringResource(id = it.textResource),
                            progress = it.progress,
                            backgroundColor = it.color
                        )
                    } else {
                        // This plain button serves every remaining action type, locked ones
                        // included. It is the only branch that checks decisions before running the
                        // action.
                        ZrxTheme.ButtonBasic(
                            onClick = {
                                if (!decisions.isNullOrEmpty() && decisions.none { decision -> decision.selected }) {
                                    // Decisions exist but none is selected, so the action is
                                    // blocked and the select-a-decision alert opens instead. With
                                    // a null or empty list the action runs directly.
                                    isDecisionSelectAlertShown = true
                                } else {
                                    it.onClick()
                                }
                            },
                            icon = it.iconResource?.let { iconId ->
                                painterResource(
                                    id = iconId
                                )
                            },
                            text = it.textResource?.let { textId -> stringResource(id = textId) },
                            backgroundColor = it.color,
                        )
                    }
                }

                // Locked actions also show a centred caption formatted with their unlocksSpanText
                // under the button row.
                if (it is ActionButtonLocked) {
                    Text(
                        text = stringResource(
                            R.string.mission_unlockCaption_format,
                            it.unlocksSpanText
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        style = MaterialTheme.typography.zrxZombieLinkLabel
                    )
                }

                // The settings options appear only under a startable action. The raw settings list
                // is converted on every composition by processSettingsOptions.
                if (it is ActionButtonStartable) {
                    theme.EpisodeOptions(
                        modifier = modifier,
                        optionsList = processSettingsOptions(optionList),
                        tooltipVisibleIndex = selectedIndex,
                        tooltipDismissed = onOptionClick,
                        optionClick = onOptionAltClick,
                    )
                }

                // Bottom spacer of navigation bar height so the action area sits above the system
                // navigation.
                Spacer(
                    modifier = Modifier.height(deviceBottomNavigationHeight())
                )
            }
        }

        // Single-button alert that only clears its own flag when confirmed. It has no dismiss
        // request handler, so it stays until OK is pressed.
        if (isDecisionSelectAlertShown) {
            ZrxTheme.AlertDialog(
                title = null, onDismissRequest = null, dismissButtonText = null, onDismissButtonClick = null,
                description = R.string.mission_decisionSelect_alertMessage,
                confirmButtonText = R.string.global_ok,
                onConfirmButtonClick = {
                    isDecisionSelectAlertShown = false
                }
            )
        }

        // Confirm passes the staged id to onDecisionSelected and then clears it; cancel just
        // clears it. Either way the dialog closes, because it is shown only while the id is
        // non-null.
        if (pendingDecisionChange != null) {
            ZrxTheme.AlertDialog(
                onDismissRequest = null,
                title = R.string.mission_decisionChange_alertTitle,
                description = R.string.mission_decisionChange_alertMessage,
                confirmButtonText = R.string.mission_decisionChange_action,
                onConfirmButtonClick = {
                    pendingDecisionChange?.let { decisionId -> onDecisionSelected(decisionId) }
                    pendingDecisionChange = null
                },
                dismissButtonText = R.string.global_cancel,
                onDismissButtonClick = {
                    pendingDecisionChange = null
                }
            )
        }
    }
}

private fun readBoolean(state: MutableState<Boolean>): Boolean =
    state.value

private fun writeBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readString(state: androidx.compose.runtime.MutableState<String?>) =
    state.value

private fun setPendingId(state: MutableState<String?>, id: String?) {
    state.value = id
}

private fun invokeWithString(
    block: (String) -> Unit, s: String
) {
    block.invoke(s)
}

private fun ignoreString(s: String) {
}

// With a decision already selected the new choice waits for confirmation,
// otherwise it is passed on at once.
private fun confirmSelection(
    state: androidx.compose.runtime.MutableState<String?>,
    data: EpisodeDecisionsData,
    decisionsCache: List<EpisodeDecisionsData>,
    onDecisionClick: (String) -> Unit
) {
    if (decisionsCache.any { decision -> decision.selected }) {
        setPendingId(state, data.id)
    } else {
        onDecisionClick.invoke(data.id)
    }
}

/**
 * Wraps ActivityListNoScroll with a 5 dp top and 20 dp end padding for the collectibles section.
 * The two flags are passed positionally as given.
 */
@Composable
private fun activityListSection(
    decisionsCache: List<NumberedListDataItem>
) {
    ZrxTheme.ActivityListNoScroll(
        Modifier.padding(top = 5.dp, end = 20.dp),
        decisionsCache,
        true,
        false
    )
}

@Composable
private fun mediaOptionsSection(
    decisionsCache: List<MediaOptionsData>
) {
    // Draws the listen-again media list with a 10 dp top and 20 dp end padding, indented to match
    // the section title above it.
    ZrxTheme.MediaOptions(
        Modifier.padding(top = 10.dp, end = 20.dp),
        decisionsCache
    )
}

// A startable action needs a selected decision first; without one the selection prompt is shown.
private fun episodeActionClick(
    action: EpisodeActionButton,
    decisionsCache: List<EpisodeDecisionsData>,
    settings: androidx.compose.runtime.MutableState<Boolean>
) {
    if (action !is ActionButtonStartable ||
        decisionsCache.isEmpty() || decisionsCache.any { it.selected }) {
        action.onClick()
    } else {
        writeBoolean(settings, true)
    }
}

private fun noOp() {}

private fun clearBoolean(
    state: androidx.compose.runtime.MutableState<Boolean>
) {
    writeBoolean(state, false)
}

private fun submitPending(
    state: androidx.compose.runtime.MutableState<String?>,
    onSubmit: (String) -> Unit
) {
    onSubmit(readString(state)!!)
    setPendingId(state, null)
}

private fun clearPending(
    state: androidx.compose.runtime.MutableState<String?>
) {
    setPendingId(state, null)
}

private fun noOpSecond() {}

// Banner explaining the music and tracking controls; the cancel icon calls onDismiss.
@Composable
private fun BeforeYouStartView(onDismiss: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(20.dp)
            .background(
                color = Color.zrxDarkCharcoal,
                shape = RoundedCornerShape(5.dp)
            ),
        verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        // The title takes 90% of the row width and the cancel icon 10%, and the icon's clickable
        // area spans that whole 10% slice.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.episode_detail_before_you_start),
                modifier = Modifier.weight(0.9f),
                color = Color.zrxWhite,
                style = MaterialTheme.typography.zrxCarouselBanner
            )
            Icon(
                imageVector = Icons.Outlined.Cancel,
                contentDescription = null,
                modifier = Modifier
                    .weight(0.1f)
                    .fillMaxWidth()
                    .clickable(onClick = onDismiss),
                tint = Color.zrxWhite
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Builds one styled string: the tap text, then the bold music label, then part one,
            // then the bold tracking label, then part two. The bold segments carry their own
            // leading and trailing spaces, so the plain resources are joined without extra
            // spacing.
            Text(
                text = buildAnnotatedString {
                    append(stringResource(id = R.string.tap))
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(
                            " ${stringResource(id = R.string.global_music)} "
                        )
                    }
                    append(stringResource(id = R.string.episode_detail_before_start_part_1))
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(
                            " ${stringResource(id = R.string.global_tracking)} "
                        )
                    }
                    append(stringResource(id = R.string.episode_detail_before_start_part_2))
                },
                color = Color.zrxWhite,
                style = MaterialTheme.typography.zrxHeroMainContent
            )
        }
    }
}

/**
 * Preview only: renders Screen with sample episode information, empty lists and no-op callbacks in
 * each theme variant.
 */
@DalralixMultiThemePreviews
@Composable
private fun EpisodeDetailsPreview() {
    ZrxTheme.Theme {
        Screen(
            episodeInformation = EpisodeInformation(
                scenarioId = "",
                scenarioName = "Night Market Hustle (Set 1)",
                doodleId = "",
                seasonId = "",
                episodeId = "",
                series = "FRIENDS ZHOR",
                duration = "35 minutes",
                durationColor = Color.zrxLime1,
                episodeNumber = "Episode 01 (Set 1)",
                episodeTitle = "Night Market Hustle",
                gameplayInfo = "3 Parts",
                showOnlineUsersCount = true,
                onlineUsersCount = "12.3K online",
                showRewards = true,
                showNarrator = true,
                episodeDescription = "A night market heist turns into a split-second escape when the deal goes wrong and the wrong crowd starts watching.",
                episodeIconLink = "",
                exitClickEvent = "",
                enrollClickEvent = ""
            ),
            doodleCodeTilesItem = listOf(),
            arrayList = mutableListOf(),
            userAvatars = listOf(),
            verticalScrollState = rememberScrollState(),
            bottomBarModel = BottomBarModel.testInitializeData(),
            tapToPlay = {},
            episodeSheetData = {},
            onBottomBarClick = {},
            showBottomRoundedCornerView = true,
            onValuesSelect = { _: String, _: String, _: Int -> },
            selectedGroup = "NONE",
            beforeYouStartPopupText = "Tap Music or Tracking while you play. Lyrics and hints pop up automatically when detected, but tapping is still the fastest way to keep the flow.",
            selectedSubtitleByGroup = emptyMap(),
            dailyProgress = "3 of 5 daily episodes completed",
            weeklyProgress = "8 of 12 weekly episodes completed",
            panZoomStartingZoom = 1f,
            showOnboardingPrompt = false,
            onOnboardingDismiss = { _: Boolean -> },
            onStartOnboardingNow = {},
            onMinimize = {}
        )
    }
}


/**
 * Maps settings items to option data, and a null list gives an empty list. The id is the item's
 * type name, which is the id later sent to the option click and tooltip-dismiss callbacks. Title
 * and tooltip text are resolved from resource ids here, so this must run inside composition.
 */
@Composable
internal fun processSettingsOptions(list: List<EpisodeSettingsItem>?): List<EpisodeOptionsData> {
    return list?.map {
        EpisodeOptionsData(
            id = it.type.name,
            icon = it.icon,
            title = stringResource(id = it.title),
            subtitle = it.subtitle,
            tooltipText = buildTooltipString(it.title, it.tooltipText)
        )
    }.orEmpty()
}

/**
 * Tooltip text follows the same pattern as the before-you-start banner: the tap resource, the
 * option's title in bold padded with spaces, then the option's own tooltip text.
 */
@Composable
private fun buildTooltipString(
    sectionTitle: Int,
    tooltipText: Int
): AnnotatedString {
    return buildAnnotatedString {
        append(stringResource(id = R.string.tap))
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(" ${stringResource(id = sectionTitle)} ")
        }
        append(stringResource(id = tooltipText))
    }
}

/**
 * Callback type for option clicks; it receives the option id.
 */
typealias OnOptionClick = (String) -> Unit

/**
 * Row width of the options grid. Two rows are drawn, so at most twice this many options appear,
 * and the divider shows once the list is longer than one row.
 */
private const val NUMBER_OF_OPTIONS_IN_A_ROW = 2

/**
 * Preview with four options fills both rows. tooltipVisibleIndex 0 shows the first option's
 * tooltip and dims the other three.
 */
@ExperimentalAnimationGraphicsApi
@Preview
@Composable
fun EpisodeOptionsPreview() {
    Theme(ZrxTheme) {
        EpisodeOptions(
            optionsList = listOf(
                EpisodeOptionsData("Date", R.drawable.watch, "Date", "29 Sept 2001",
                    tooltipText = AnnotatedString("")),
                EpisodeOptionsData("Episode", R.drawable.episode, "Episode", "14",
                    tooltipText = AnnotatedString("")),
                EpisodeOptionsData("Season", R.drawable.season, "Season", "8",
                    tooltipText = AnnotatedString("")),
                EpisodeOptionsData("Characters", R.drawable.characters, "Characters", "23",
                    tooltipText = AnnotatedString("")),
            ),
            optionClick = { }, tooltipVisibleIndex = 0, tooltipDismissed = {
            }
        )
    }
}

// Lays out up to four option buttons in two rows, with a divider when the second row is used.
@ExperimentalAnimationGraphicsApi
@Composable
fun ZrxTheme.EpisodeOptions(
    modifier: Modifier = Modifier,
    optionsList: List<EpisodeOptionsData>,
    tooltipVisibleIndex: Int?,
    tooltipDismissed: (String) -> Unit,
    optionClick: OnOptionClick,
) {
    Box(modifier = modifier.background(Color.zrxNearBlack)) {
        Column {
            Row(modifier = Modifier.fillMaxWidth()) {
                // First row covers indices 0 and 1. Positions past the end of the list emit
                // nothing, so a one-item list leaves the row with a single button.
                repeat(NUMBER_OF_OPTIONS_IN_A_ROW) { position ->
                    if (position < optionsList.size) {
                        val itemData = optionsList[position]
                        val id = itemData.id
                        val icon = itemData.icon
                        val title = itemData.title
                        val subtitle = itemData.subtitle
                        val tooltipText = itemData.tooltipText

                        EpisodeOptionButton(
                            modifier = Modifier.weight(0.5f),
                            icon = icon,
                            id = id,
                            title = title,
                            subtitle = subtitle,
                            tooltipText = tooltipText,
                            tooltipVisible = tooltipVisibleIndex == position,
                            tooltipDismissed = tooltipDismissed,
                            onClick = optionClick,
                            tooltipsAreShowing = tooltipVisibleIndex != null
                        )
                    }
                }
            }
            // For example, with three options the divider appears, and the second row then holds
            // only index 2.
            if (optionsList.size > NUMBER_OF_OPTIONS_IN_A_ROW) {
                Divider(
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                    color = Color.zrxGrayDivider
                )
            }
            Row(modifier = Modifier.fillMaxWidth()) {
                repeat(NUMBER_OF_OPTIONS_IN_A_ROW) { position ->
                    val pointer = position + NUMBER_OF_OPTIONS_IN_A_ROW
                    if (pointer < optionsList.size) {
                        val itemData = optionsList[pointer]
                        val id = itemData.id
                        val icon = itemData.icon
                        val title = itemData.title
                        val subtitle = itemData.subtitle
                        val tooltipText = itemData.tooltipText
                        EpisodeOptionButton(
                            modifier = Modifier.weight(0.5f),
                            icon = icon,
                            id = id,
                            title = title,
                            subtitle = subtitle,
                            tooltipText = tooltipText,
                            tooltipVisible = tooltipVisibleIndex == pointer,
                            tooltipDismissed = tooltipDismissed,
                            onClick = optionClick,
                            tooltipsAreShowing = tooltipVisibleIndex != null
                        )
                    }
                }
            }
        }
    }
}

// An option button with a tooltip, an icon, and a title and subtitle column.
// While tooltips are showing, clicks are ignored and buttons without a visible
// tooltip are dimmed.
@Composable
private fun ZrxTheme.EpisodeOptionButton(
    modifier: Modifier = Modifier,
    icon: Int,
    id: String,
    title: String,
    subtitle: String,
    tooltipText: AnnotatedString,
    tooltipVisible: Boolean,
    tooltipDismissed: (String) -> Unit,
    tooltipsAreShowing: Boolean,
    onClick: (String) -> Unit,
) {

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(65.dp)
            .clickable { if (!tooltipsAreShowing) onClick(id) }
            .padding(start = 20.dp, top = 15.dp, end = 20.dp, bottom = 15.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Tapping the tooltip body, without a ripple, and any dismiss request both report this
        // button's id to tooltipDismissed. The caller is then expected to clear or advance the
        // tooltip index.
        Tooltip(
            AnchorEdge.Top,
            fadeIn(),
            fadeOut(),
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { tooltipDismissed(id) },
            tooltipVisible,
            rememberTooltipStyle(Color.ZrxBlueFrench),
            onDismissRequest = { tooltipDismissed(id) }
        ) {
            Text(text = tooltipText)
        }

        Row(verticalAlignment = Alignment.Top) {
            // The subtitle doubles as the icon's content description for accessibility.
            Icon(
                painter = painterResource(icon),
                contentDescription = subtitle,
                modifier = Modifier.width(30.dp).height(30.dp),
                tint = Color.ZrxBlueSettings
            )

            Column(
                modifier = Modifier.padding(start = 13.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title.uppercase(),
                    style = MaterialTheme.typography.zrxEpisodeOptionTitle
                )
                // The subtitle is limited to one line and ends with an ellipsis when it overflows
                // the half-width slot.
                Text(
                    text = subtitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.zrxMainContent
                )
            }
        }

        // Box stacks its children in order, so this half-transparent layer, emitted last and sized
        // to the button's 65 dp height, covers the icon and text of every button except the one
        // showing its tooltip.
        if (tooltipsAreShowing && !tooltipVisible) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(65.dp)
                    .background(Color.ZrxNearBlack.copy(alpha = 0.5f))
                    .padding(start = 20.dp, top = 15.dp, end = 20.dp, bottom = 15.dp)
            )
        }
    }
}

@Composable
private fun RowScope.EpisodeOptionTooltipText(text: AnnotatedString) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth(fraction = 0.5f),
    )
}

/**
 * Section wrapper: an uppercased title with 20 dp start and top padding, with the caller's content
 * placed directly below it in the same column.
 */
@Composable
private fun ZrxTheme.EpisodeDetailTitle(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier
            .padding(
                start = 20.dp,
                top = 20.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title.uppercase(),
            color = Color.ZrxWhite,
            style = MaterialTheme.typography.ZrxCarouselBannerNoShadow,
        )
        content()
    }
}

/**
 * General credits list: for each entry the name, then the role in subtitle style, each entry
 * spaced 12 dp from the previous one. An empty list draws an empty column.
 */
@Composable
internal fun ZrxTheme.EpisodeDetailCreditsContent(
    contentItems: List<EpisodeDetailCreditsDataContentTab>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        contentItems.forEach { item ->
            Column(
                modifier = Modifier.padding(top = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = item.name,
                    style = MaterialTheme.typography.ZrxMainContent,
                )
                Text(
                    text = item.role,
                    style = MaterialTheme.typography.ZrxSubtitle,
                )
            }
        }
    }
}

// Draws the music credits list: one block per credit, with its role, credit line and optional courtesy line.
@Composable
internal fun EpisodeDetailMusicCreditsContent(
    theme: ZrxTheme,
    contentItems: List<EpisodeDetailCreditsDataContentTab>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        contentItems.forEach { item ->
            Column(
                modifier = Modifier
                    .padding(top = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The role, the by resource and the name are laid out side by side with no spacing
                // added between them.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = item.role,
                        style = MaterialTheme.typography.zrxMainContent
                    )
                    Text(
                        text = stringResource(id = R.string.by),
                        style = MaterialTheme.typography.zrxSubtitle
                    )
                    Text(
                        text = item.name,
                        style = MaterialTheme.typography.zrxMainContent
                    )
                }
                // Null, empty and whitespace-only courtesy values all skip the courtesy row. For
                // example, a courtesy of a single space draws nothing.
                if (item.courtesy?.isNotBlank() == true) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(id = R.string.courtesy_of),
                            style = MaterialTheme.typography.zrxSubtitle
                        )
                        Text(
                            text = item.courtesy,
                            style = MaterialTheme.typography.zrxMainContent
                        )
                    }
                }
            }
        }
    }
}

// Lists the options of [decisionsData]; a selected key is passed to [onSelect],
// dismissing or cancelling passes null.
@Composable
private fun ZrxTheme.DecisionSelectDialog(
    decisionsData: Map<String, String>,
    onSelect: (String?) -> Unit,
    onRetry: () -> Unit
) {

    AlertDialog(
        onDismissRequest = {
            onSelect(null)
        },
        buttons = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                Modifier.padding(end = 16.dp, bottom = 16.dp).let { padding ->
                    ZrxTheme.ButtonRed(
                        modifier = padding,
                        onClick = onRetry,
                        text = stringResource(id = R.string.todo_playlist_reset_folder)
                    )
                    ZrxTheme.ButtonBlue(
                        modifier = padding,
                        onClick = {
                            onSelect(null)
                        },
                        text = stringResource(id = R.string.global_cancel)
                    )
                }
            }
        },
        text = {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                decisionsData.entries.forEach { entry ->
                    Text(
                        entry.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(5.dp))
                            .background(Color.White.copy(alpha = 0.1f))
                            .clickable {
                                onSelect(entry.key)
                            }
                            .padding(horizontal = 20.dp, vertical = 10.dp),
                        style = MaterialTheme.typography.zrxMainContent
                    )
                }
            }
        }
    )
}

/**
 * Preview of the credits section with an empty list, showing how it renders with no entries.
 */
@Composable
@Preview
private fun CreditsPreview() {
    ZrxTheme.Theme {
        ZrxTheme.EpisodeDetailCredits(
            modifier = Modifier,
            credits = emptyList()
        )
    }
}
