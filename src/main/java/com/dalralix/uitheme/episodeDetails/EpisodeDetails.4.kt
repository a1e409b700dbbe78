/*
 * Builds the episode-details UI pieces: a dismissible "before you start" banner, a themed preview
 * of the episode details screen, and helpers that turn settings items into option rows with
 * tooltips. The banner and each tooltip use the same text pattern: the tap string, then a bold
 * section name padded with spaces, then plain explanatory text. Every function here calls
 * stringResource, so each one must run inside composition. The preview fills Screen with sample
 * EpisodeInformation and no-op callbacks inside ZrxTheme.Theme.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.dalralix.models.EpisodeSettingsItem
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxCarouselBanner
import com.dalralix.uitheme.zrxDarkCharcoal
import com.dalralix.uitheme.zrxHeroMainContent
import com.dalralix.uitheme.zrxLime1
import com.dalralix.uitheme.zrxWhite
import com.selbevo.uitheme.R

// Banner explaining the music and tracking controls; the cancel icon calls onDismiss.
@Composable
private fun BeforeYouStartView(onDismiss: () -> Unit) {
    // Padding comes before background in the modifier chain, so the 20dp gap stays outside the
    // charcoal rounded box. If the order were swapped, the padding area would be painted as well.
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
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 0.9f and 0.1f weights split the header row between the title and the cancel
            // icon, so the title takes nine tenths of the width.
            Text(
                text = stringResource(id = R.string.episode_detail_before_you_start),
                modifier = Modifier.weight(0.9f),
                color = Color.zrxWhite,
                style = MaterialTheme.typography.zrxCarouselBanner
            )
            // The clickable modifier comes after weight and fillMaxWidth, so the tap area covers
            // the icon's whole tenth of the row rather than only the glyph.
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
            // The message is assembled as tap, bold music name, part 1, bold tracking name, part
            // 2. The spaces sit inside the bold spans, so they are the only separators between
            // those labels and the plain strings on either side.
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
 * Renders Screen with sample text, empty ids and links, empty lists, and no-op callbacks. This
 * lets the layout be checked across each preview theme without any real data.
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
 * Converts each settings item into one EpisodeOptionsData, keeping the input's order and count, so
 * two items give two options. The id is the name of the item's type. The subtitle is passed on
 * unchanged. The title and tooltip are resolved from string resource ids, so both must be valid
 * ids. The function has to be composable because stringResource reads the current composition.
 */
@Composable
internal fun processSettingsOptions(list: List<EpisodeSettingsItem>?): List<EpisodeOptionsData> {
    // A null list skips the map, and orEmpty then returns an empty list, so callers never receive
    // null.
    return list?.map {
        EpisodeOptionsData(
            id = it.type.name,
            iconId = it.icon,
            title = stringResource(id = it.title),
            subtitle = it.subtitle,
            tooltipText = buildTooltipString(it.title, it.tooltipText)
        )
    }.orEmpty()
}

/**
 * Both parameters are string resource ids, not text. For example, it produces the tap string, then
 * the bold " title " with spaces on both sides, then the tooltip text, which is the same shape as
 * the banner message.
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
