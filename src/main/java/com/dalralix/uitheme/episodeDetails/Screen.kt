/*
 * Defines the data an episode detail preview shows and draws it. Screen reads the episode's fields
 * directly through with(episodeInformation) and lays them out in a padded column that scrolls with
 * verticalScrollState. The column holds the series, the number and title, and the coloured
 * duration, then one text for each of the remaining strings, and ends with the start button wired
 * to tapToPlay. BottomBarModel holds no state, and its companion function returns a new instance
 * on each call.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.ButtonBasic
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxBlueFrench
import com.dalralix.uitheme.zrxCarouselBannerNoShadow
import com.dalralix.uitheme.zrxMainContent
import com.dalralix.uitheme.zrxSubtitle
import com.selbevo.uitheme.R

/** An episode's information as the episode detail preview's [Screen] shows it. */
data class EpisodeInformation(
    val scenarioId: String, val scenarioName: String, val doodleId: String, val seasonId: String, val episodeId: String,
    val series: String, val duration: String, val durationColor: Color, val episodeNumber: String, val episodeTitle: String,
    val gameplayInfo: String, val showOnlineUsersCount: Boolean, val onlineUsersCount: String, val showRewards: Boolean,
    val showNarrator: Boolean, val episodeDescription: String, val episodeIconLink: String, val exitClickEvent: String,
    val enrollClickEvent: String,
)

/** The bottom bar of the episode detail preview's [Screen]. */
class BottomBarModel {
    companion object {
        /**
         * Each call builds a fresh object, and since the class has no fields, every instance is
         * alike.
         */
        fun testInitializeData() = BottomBarModel()
    }
}

/**
 * The episode detail preview's screen: the episode's series, number and title, duration, gameplay, online count (when
 * shown), description, the before-you-start text, the daily and weekly progress and the code tiles, in a column that
 * scrolls with [verticalScrollState], above the button that plays it ([tapToPlay]).
 */
@Composable
fun Screen(
    episodeInformation: EpisodeInformation,
    doodleCodeTilesItem: List<String>,
    arrayList: MutableList<String>,
    userAvatars: List<String>,
    verticalScrollState: ScrollState,
    bottomBarModel: BottomBarModel,
    tapToPlay: () -> Unit,
    episodeSheetData: () -> Unit,
    onBottomBarClick: () -> Unit,
    showBottomRoundedCornerView: Boolean,
    onValuesSelect: (String, String, Int) -> Unit,
    selectedGroup: String,
    beforeYouStartPopupText: String,
    selectedSubtitleByGroup: Map<String, String>,
    dailyProgress: String,
    weeklyProgress: String,
    panZoomStartingZoom: Float,
    showOnboardingPrompt: Boolean,
    onOnboardingDismiss: (Boolean) -> Unit,
    onStartOnboardingNow: () -> Unit,
    onMinimize: () -> Unit,
) = with(episodeInformation) {
    // The scroll modifier comes before the padding, so the 20dp padding sits inside the scrolled
    // content and moves with it; spacedBy puts 8dp between every pair of children.
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(verticalScrollState).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(series, style = MaterialTheme.typography.zrxSubtitle)
        // Joins the number and title with a colon, so "3" and "Intro" become "3: Intro".
        Text("$episodeNumber: $episodeTitle", style = MaterialTheme.typography.zrxCarouselBannerNoShadow)
        Text(duration, color = durationColor, style = MaterialTheme.typography.zrxMainContent)
        (listOf(gameplayInfo) + listOf(onlineUsersCount).filter { showOnlineUsersCount } + episodeDescription +
            beforeYouStartPopupText + dailyProgress + weeklyProgress + doodleCodeTilesItem).forEach {
            // Runs once per string of the list built above. The filter has a constant predicate,
            // so it keeps the one online count only when showOnlineUsersCount is true. The code
            // tiles follow in list order: with two tiles and the count hidden, seven texts are
            // drawn here, and eight with it shown.
            Text(it, style = MaterialTheme.typography.zrxMainContent)
        }
        // Being the column's last child, the button scrolls away with the texts rather than
        // staying fixed; its label comes from the start_workout string resource.
        ZrxTheme.ButtonBasic(onClick = tapToPlay, text = stringResource(R.string.start_workout), backgroundColor = Color.zrxBlueFrench)
    }
}
