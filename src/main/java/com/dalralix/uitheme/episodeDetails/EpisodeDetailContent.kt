/*
 * Renders an episode detail screen as a callable Compose object. The top part is a scrolling
 * column holding the hero banner, an optional training plan, an exercise carousel, collectibles,
 * listen-again clips and credits. Below it sits a footer built from the action button. The
 * footer's layout depends on the button's subtype: a resume and primary pair for resumable
 * startable buttons, a progress button while downloading, and a single button otherwise. Locked
 * buttons add an unlock caption, and startable buttons add settings options. All values come from
 * the constructor, and the callbacks are passed unchanged to child composables.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dalralix.models.EpisodeSettingsItem
import com.dalralix.uitheme.BannerHeroDataItem
import com.dalralix.uitheme.BannerHeroItem
import com.dalralix.uitheme.BorderedCarouselDataItem
import com.dalralix.uitheme.ButtonBasic
import com.dalralix.uitheme.ButtonWithProgress
import com.dalralix.uitheme.CarouselItemView
import com.dalralix.uitheme.Carousel
import com.dalralix.uitheme.MediaOptionsData
import com.dalralix.uitheme.NumberedListDataItem
import com.dalralix.uitheme.WorkoutTasks
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.dalralix.uitheme.zrxDarkCharcoal
import com.dalralix.uitheme.zrxZombieLinkLabel
import com.selbevo.uitheme.R

/**
 * Nullable actionButton, episodeTrainingPlan and storyClips hide their sections when null, and the
 * data lists hide theirs when empty. The exception is creditsData, which is always handed to
 * EpisodeDetailCredits. tooltipVisibleIndex, tooltipDismissed, optionClick and settings are only
 * read when the button is an ActionButtonStartable.
 */
internal class EpisodeDetailContent(
    private val modifier: Modifier,
    private val actionButton: EpisodeActionButton?,
    private val bannerHeroDataItem: BannerHeroDataItem,
    private val episodeTrainingPlan: WorkoutTrainingPlan?,
    private val exercisesData: List<BorderedCarouselDataItem>,
    private val onExerciseItemClick: (String) -> Unit,
    private val theme: ZrxTheme,
    private val artefactsData: List<NumberedListDataItem>,
    private val storyClips: List<MediaOptionsData>?,
    private val creditsData: List<EpisodeDetailCreditsData>,
    private val settings: List<EpisodeSettingsItem>,
    private val tooltipVisibleIndex: Int?,
    private val tooltipDismissed: (index: String) -> Unit,
    private val optionClick: (id: String) -> Unit,
   ){
   /**
    * As an operator invoke, an instance is rendered by calling it like a function, and that call
    * must happen from composable code.
    */
   @Composable
   operator fun invoke() {
      val button = actionButton
      val item = bannerHeroDataItem
      val plan = episodeTrainingPlan

      Column {
         // This column is the only weighted child of the outer Column, so it gets all height left
         // after the footer is measured at its wrapped size. That keeps the footer fixed at the
         // bottom while long content scrolls. The caller's modifier is also reused by the footer
         // Row and EpisodeOptions.
         Column(
            modifier =
            modifier
               .weight(0.9f)
               .verticalScroll(
                  rememberScrollState()
               )
         ) {
            BannerHeroItem(
               ZrxTheme,
               statusBarHeight = deviceStatusBarHeight(),
               id = item.id,
               title = item.title,
               subtitle = item.subtitle,
               content = item.content,
               imageView = item.imageView,
               logo = item.logo,
               characterIcons = item.characterIcons,
               onClick = null
            )
            // workout training plan
            plan?.let { plan ->
               WorkoutTasks(
                  theme = ZrxTheme,
                  duration = plan.duration,
                  dateCompleteTitle = plan.dateCompleted,
                  dateCompletedOnClick = plan.dateCompletedOnClick,
                  sections = plan.sections
               )
            }
            if (exercisesData.isNotEmpty()) {
               val title = stringResource(R.string.mission_exercisesTitle)
               // Keyed on onExerciseItemClick, the wrapper lambda keeps the same identity across
               // recompositions until the callback itself changes, so the carousel data model gets
               // a stable click handler.
               val onItemClick = remember(onExerciseItemClick) {
                  { itemId: String -> onExerciseItemClick(itemId) }
               }
               Carousel(
                  ZrxTheme,
                  dataModel = CarouselItemView(
                     title,
                     subtitle = null,
                     carouselItems = exercisesData,
                     onItemClick = onItemClick,
                     edgeToEdgeBleed = false,
                     "",
                     action = null,
                     null,
                     {
                     }
                  )
               )
            }
            if (artefactsData.isNotEmpty()) {
               EpisodeDetailTitle(
                  zrxTheme = theme,
                  titleText = stringResource(R.string._todo_Codex_Collectibles_title)) {
                  EpisodeCollectiblesContent(artefactsData)
               }
            }

            // isNullOrEmpty handles both a missing and an empty clip list, and the check lets
            // storyClips be used as non-null inside the block.
            if (!storyClips.isNullOrEmpty()) {
               EpisodeDetailTitle(
                  zrxTheme = theme,
                  titleText = stringResource(R.string.listen_again)) {
                  EpisodeListenAgainContent(storyClips)
               }
            }
            // Credits render even when creditsData is empty. The 50.dp bottom padding leaves space
            // after the last scrolled item.
            EpisodeDetailCredits(
               ZrxTheme,
               Modifier.padding(bottom = 50.dp),
               creditsData
            )
         }
         // A null button drops the whole footer, leaving only the scrolling area.
         when (val button = button) {
            null -> Unit
            else -> Column(modifier = Modifier.wrapContentHeight()) {
               Divider(color = Color.zrxDarkCharcoal)
               Row(
                  modifier = modifier.fillMaxWidth(),
                  horizontalArrangement = Arrangement.SpaceAround,
                  verticalAlignment = Alignment.CenterVertically
               ) {
                  // Only a startable button with canResume gets two buttons, resume first and the
                  // primary action second. The 8.dp spacers pad both ends inside the SpaceAround
                  // row. A startable button without canResume falls through to the later branches.
                  if (button is ActionButtonStartable && button.canResume) {
                     Spacer(modifier = Modifier.width(8.dp))
                     ButtonBasic(
                        theme = ZrxTheme,
                        onClick = button.onResumeClick,
                        text = stringResource(button.resumeTextResource),
                        backgroundColor = button.resumeColor
                     )
                     ButtonBasic(
                        theme = ZrxTheme,
                        onClick = button.onClick,
                        text = stringResource(button.textResource),
                        backgroundColor = button.color
                     )
                     Spacer(modifier = Modifier.width(8.dp))
                  } else if (button is ActionButtonDownloading) {
                     // The downloading variant shows its progress value alongside an optional
                     // icon.
                     ButtonWithProgress(
                        theme = ZrxTheme,
                        onClick = button.onClick,
                        icon = button.iconResource?.let { resId -> painterResource(resId) },
                        text = stringResource(button.textResource),
                        progress = button.progress,
                        color = button.color
                     )
                  } else {
                     // Here textResource and iconResource are both nullable, so this branch can
                     // render an icon-only or text-only button.
                     ButtonBasic(
                        theme = ZrxTheme,
                        onClick = button.onClick,
                        icon = button.iconResource?.let { resId -> painterResource(resId) },
                        text = button.textResource?.let { resId -> stringResource(resId) },
                        backgroundColor = button.color
                     )
                  }
               }

               // The locked caption sits centered under the button row, with unlocksSpanText
               // filling the format placeholder of mission_unlockCaption_format.
               if (button is ActionButtonLocked) {
                  Text(
                     text = stringResource(
                        R.string.mission_unlockCaption_format,
                        button.unlocksSpanText
                     ),
                     modifier = Modifier.align(Alignment.CenterHorizontally),
                     textAlign = TextAlign.Center,
                     style = MaterialTheme.typography.zrxZombieLinkLabel
                  )
               }
               if (button is ActionButtonStartable) {
                  // processSettingsOptions runs again on every recomposition of this block because
                  // its result is not remembered.
                  val list = settings.processSettingsOptions()
                  EpisodeOptions(
                     theme = theme,
                     modifier = modifier,
                     options = list,
                     tooltipVisibleIndex = tooltipVisibleIndex,
                     tooltipDismissed = tooltipDismissed,
                     optionClick = optionClick,
                  )
               }
               // Reserves height equal to the device bottom navigation so the footer content ends
               // above it.
               Spacer(modifier = Modifier.height(deviceBottomNavigationHeight()))
            }
         }
      }
   }

}
