/*
 * Builds the episode detail screen as a composable lambda: a scrolling area (hero banner, optional
 * plan, exercise, decision, collectible and listen-again sections, then credits) above a fixed
 * bottom action area whose buttons depend on the action button's subtype. Two remembered state
 * values drive two dialogs: one warns when the main action is pressed before any decision is
 * chosen, the other asks the user to confirm replacing an already chosen decision. The lambda
 * keeps no other state; every choice goes back to the caller through the supplied callbacks, and
 * the screen redraws from whatever data the caller passes next.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.AlertDialog
import com.dalralix.uitheme.BannerHeroDataItem
import com.dalralix.uitheme.BannerHeroItem
import com.dalralix.uitheme.ButtonBasic
import com.dalralix.uitheme.ButtonWithProgress
import com.dalralix.uitheme.Carousel
import com.dalralix.uitheme.CarouselItemView
import com.dalralix.uitheme.RadioButtonMultipleOptions
import com.dalralix.uitheme.RadioOptionsDataSimple
import com.dalralix.uitheme.WorkoutTasks
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxBlueFrench
import com.dalralix.uitheme.zrxCarouselBannerNoShadow
import com.dalralix.uitheme.zrxDarkCharcoal
import com.dalralix.uitheme.zrxNearBlack
import com.dalralix.uitheme.zrxWhite
import com.dalralix.uitheme.zrxZombieLinkLabel
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.selbevo.uitheme.R

/**
 * Returns a composable lambda instead of being composable itself, so the remember calls below run
 * only when the caller invokes the returned lambda inside a composition, and the state lives as
 * long as that call site.
 */
private fun episodeDetailScreenContent(
    onDecisionSelected: (String) -> Unit,
    modifier: Modifier,
    actionButton: EpisodeActionButton?,
    heroItem: BannerHeroDataItem,
    showBeforeYouStart: Boolean,
    onBeforeStartClick: () -> Unit,
    workoutPlan: WorkoutTrainingPlan?,
    carouselItems: List<CarouselItemData<CarouselGridItemData>>,
    onCarouselItemClick: (String) -> Unit,
    decisions: List<EpisodeDecisionsData>?,
    collectibles: List<CarouselGridItemData>,
    theme: ZrxTheme,
    listenAgainList: List<CarouselGridItemData>?,
    credits: List<EpisodeDetailCreditsData>,
    optionList: List<EpisodeOptionsData>,
    selectedIndex: Int? = null,
    onOptionClick: (String) -> Unit,
    onOptionAltClick: (String) -> Unit,
): @Composable () -> Unit = {

    var isDecisionSelectAlertShown by remember { mutableStateOf(false) }
    var pendingDecisionChange by remember {
        // Holds the id of a decision the user tapped while a different decision was already
        // selected; a non-null value shows the confirmation dialog further down, and null means no
        // change is waiting.
        mutableStateOf<String?>(
            null
        )
    }

    Column(
        modifier = Modifier
    ) {
        // As the only weighted child of the outer Column, this part takes the height left after
        // the unweighted bottom action area is measured, so the action area stays pinned at the
        // bottom while only this part scrolls.
        Column(
            modifier = modifier.weight(.9F).verticalScroll(rememberScrollState())
        ) {
            // The banner is always shown and receives the status bar height so its content can
            // clear the system bar.
            BannerHeroItem(
                theme = ZrxTheme,
                statusBarHeight = deviceStatusBarHeight(),
                id = heroItem.id,
                title = heroItem.title,
                subtitle = heroItem.subtitle,
                content = heroItem.content,
                imageView = heroItem.imageView,
                logo = heroItem.logo,
                characterIcons = heroItem.characterIcons,
                onClick = heroItem.onClick,
            )

            // Shown only when the caller sets the flag; the click is passed straight through.
            if (showBeforeYouStart) {
                BeforeYouStartView(onClick = onBeforeStartClick)
            }

            // A null plan hides the whole workout section; otherwise its fields are forwarded
            // unchanged.
            if (workoutPlan != null) {
                WorkoutTasks(
                    theme = ZrxTheme,
                    duration = workoutPlan.duration,
                    dateCompleted = workoutPlan.dateCompleted,
                    dateCompletedOnClick = workoutPlan.dateCompletedOnClick,
                    sections = workoutPlan.sections,
                )
            }

            // An empty list hides the carousel; item taps forward the id, and the "more" action
            // does nothing.
            if (carouselItems.isNotEmpty()) {
                Carousel(
                    ZrxTheme,
                    carouselItemView = CarouselItemView(
                        title = stringResource(id = R.string.mission_exercisesTitle),
                        items = carouselItems,
                        itemClickAction = { id -> onCarouselItemClick(id) },
                        moreClickAction = {},
                    )
                )
            }

            // A null list and an empty list are treated the same and both skip the decision box.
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

                    // Each radio's checked state comes from decision.selected, so the visible
                    // selection changes only when the caller passes updated data; the group-level
                    // onClick is a no-op and all logic lives in each item's onClick.
                    RadioButtonMultipleOptions(
                        theme = ZrxTheme,
                        items = decisionItems.map { decision ->
                            RadioOptionsDataSimple(
                                id = decision.id,
                                state = decision.selected,
                                stroke = Color.zrxBlueFrench,
                                color = Color.zrxBlueFrench,
                                enabled = true,
                                onClick = {
                                    if (decisionItems.none { item -> item.selected }) {
                                        // With nothing selected yet, the first tap commits at once
                                        // without a dialog.
                                        onDecisionSelected(decision.id)
                                    } else if (!decision.selected) {
                                        // Tapping a different decision while one is selected only
                                        // records it for confirmation; tapping the already
                                        // selected one does nothing. Example: A selected and B
                                        // not, tapping B sets pendingDecisionChange to B's id,
                                        // tapping A changes nothing.
                                        pendingDecisionChange = decision.id
                                    }
                                },
                                radioButtonText = decision.title,
                                radioTextSubtitle = decision.subtitle,
                            )
                        },
                        onClick = {}
                    )
                }
            }

            // Collectibles appear under a titled section only when the list has at least one item.
            if (collectibles.isNotEmpty()) {
                EpisodeDetailTitle(
                    theme = theme,
                    title = stringResource(R.string._todo_Codex_Collectibles_title),
                ) {
                    collectiblesContent(collectibles = collectibles)
                }
            }

            // Like decisions, a null or empty list skips this section.
            listenAgainList?.takeIf { it.isNotEmpty() }?.let {
                EpisodeDetailTitle(
                    theme = theme,
                    title = stringResource(R.string.listen_again),
                ) {
                    listenAgainContent(listenAgainItems = it)
                }
            }
            // Credits always render, with 50dp bottom padding so the last entry is not flush
            // against the action area.
            EpisodeDetailCredits(
                theme = ZrxTheme,
                modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 50.dp), credits = credits
            )
        }
        // With no action button the bottom area, including the option list and navigation spacer,
        // is left out entirely.
        actionButton?.let {
            Column(modifier = Modifier.wrapContentHeight()) {
                Divider(color = Color.zrxDarkCharcoal)
                Row(
                    modifier = modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only a startable button that can resume gets two buttons, resume then start,
                    // framed by 8dp spacers; a startable button that cannot resume falls through
                    // to the single-button branch.
                    if (it is ActionButtonStartable && it.canResume) {
                        Spacer(modifier = Modifier.width(8.dp))
                        ButtonBasic(
                            theme = ZrxTheme,
                            onClick = it.onResumeClick,
                            text = stringResource(id = it.resumeTextResource),
                            color = it.resumeColor,
                        )
                        ButtonBasic(
                            theme = ZrxTheme,
                            onClick = it.onClick,
                            text = stringResource(id = it.textResource),
                            color = it.color,
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    } else if (it is ActionButtonDownloading) {
                        // A downloading button shows progress; its icon is optional and stays null
                        // when iconResource is null.
                        ButtonWithProgress(
                            theme = ZrxTheme,
                            onClick = it.onClick,
                            defaultIcon = it.iconResource?.let { iconId ->
                                painterResource(
                                    id = iconId
                                )
                            },
                            text = stringResource(id = it.textResource),
                            progress = it.progress,
                            color = it.color
                        )
                    } else {
                        // Every other case gets one button, and only this branch checks decisions
                        // before acting, so the resume/start pair and the download button skip the
                        // check.
                        ButtonBasic(
                            theme = ZrxTheme,
                            onClick = {
                                if (!decisions.isNullOrEmpty() && decisions.none { decision -> decision.selected }) {
                                    // Decisions exist but none is chosen, so the warning dialog
                                    // opens instead of the action. Example: [A unselected, B
                                    // unselected] opens the dialog, [A selected, B unselected]
                                    // runs it.fn, and null or empty decisions run it.
                                    isDecisionSelectAlertShown = true
                                } else {
                                    // it.onClick runs only when no decision is pending selection.
                                    it.onClick()
                                }
                            },
                            autoDefaultIcon = it.iconResource?.let { iconId ->
                                painterResource(
                                    id = iconId
                                )
                            },
                            text = it.textResource?.let { textId -> stringResource(id = textId) },
                            color = it.color,
                        )
                    }
                }

                // A locked button adds a centred caption below the buttons with unlocksSpanText
                // placed into the format string.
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

                // Episode options appear only for startable buttons, after the list passes through
                // processSettingsOptions.
                if (it is ActionButtonStartable) {
                    EpisodeOptions(
                        theme = theme,
                        modifier = modifier,
                        options = processSettingsOptions(optionList),
                        selectedIndex = selectedIndex,
                        onOptionClick = onOptionClick,
                        onOptionAltClick = onOptionAltClick,
                    )
                }

                // Pads the bottom by the device navigation bar height so the buttons are not
                // hidden under it.
                Spacer(
                    modifier = Modifier.height(deviceBottomNavigationHeight())
                )
            }
        }

        // An information-only dialog; OK just clears the flag, and the action is not retried.
        if (isDecisionSelectAlertShown) {
            AlertDialog(
                ZrxTheme,
                messageRes = R.string.mission_decisionSelect_alertMessage,
                primaryButtonTextRes = R.string.global_ok,
                onPrimaryButtonClick = {
                    isDecisionSelectAlertShown = false
                }
            )
        }

        // Confirm sends the stored id to onDecisionSelected and then clears it; cancel only clears
        // it, leaving the earlier decision in place.
        if (pendingDecisionChange != null) {
            AlertDialog(
                ZrxTheme,
                titleRes = R.string.mission_decisionChange_alertTitle,
                messageRes = R.string.mission_decisionChange_alertMessage,
                primaryButtonTextRes = R.string.mission_decisionChange_action,
                onPrimaryButtonClick = {
                    pendingDecisionChange?.let { decisionId -> onDecisionSelected(decisionId) }
                    pendingDecisionChange = null
                },
                secondaryButtonTextRes = R.string.global_cancel,
                onSecondaryButtonClick = {
                    pendingDecisionChange = null
                }
            )
        }
    }
}
