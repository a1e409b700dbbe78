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

/**
 * Sample credit groups: Cast, Crew and Music. Only the Cast group passes true as its third
 * argument.
 */
private val mockedEpisodeCredits = listOf<EpisodeDetailCreditsData>(
    EpisodeDetailCreditsData(
        "Cast", listOf(
            EpisodeDetailCreditsDataContentTab(
                title = "Alex Doe",
                subTitle = "Zombie"
            ),
            EpisodeDetailCreditsDataContentTab(
                title = "Alex Doe",
                subTitle = "Zombie"
            )
        ), true
    ),
    EpisodeDetailCreditsData(
        "Crew", listOf(
            EpisodeDetailCreditsDataContentTab(
                title = "Sam Roe",
                subTitle = "Writer"
            ),
            EpisodeDetailCreditsDataContentTab(
                title = "Chris Poe",
                subTitle = "Audio Director"
            )
        ), false
    ),
    EpisodeDetailCreditsData(
        "Music", listOf(
            EpisodeDetailCreditsDataContentTab(
                title = "Alex Doe",
                subTitle = "Zombie",
                thirdLineText = "AD Productions"
            ),
            EpisodeDetailCreditsDataContentTab(
                title = "Chris Poe",
                subTitle = "Audio Director"
            )
        ), false
    )
)

/**
 * Lays out an episode's details under a modal bottom sheet, with an optional tooltip overlay and
 * dialog. Every data list and callback goes unchanged into EpisodeDetailScreenContent.
 * tooltipVisibleIndex is also read here to show the overlay.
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
        // Only the top corners are rounded because the sheet rises from the bottom edge.
        val shape =
            RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
        ModalBottomSheetLayout(
            sheetContent = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 100.dp)
                        .padding(bottom = deviceBottomNavigationHeight()),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The caller decides what the sheet shows. The 100 dp minimum height keeps the
                    // sheet visible even when this emits little or nothing. The bottom padding
                    // keeps its content clear of the device navigation bar.
                    currentBottomSheet()
                }
            },
            sheetState = bottomSheetState,
            sheetShape = shape,
            sheetBackgroundColor = Color.zrxBlack,
            content = {
                EpisodeDetailScreenContent(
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
                )
            }
        )

        // The dimming overlay exists only while a tooltip index is set. It is composed after the
        // sheet layout, in the same BackButton content.
        if (tooltipVisibleIndex != null) {
            // The strip at the bottom, the device navigation height plus 48 dp, is left undimmed.
            // With a 48 dp navigation bar that is 96 dp.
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
    // Invoked after the BackButton block so any dialog is composed last of all. A null value shows
    // no dialog.
    currentDialog?.invoke()
}
