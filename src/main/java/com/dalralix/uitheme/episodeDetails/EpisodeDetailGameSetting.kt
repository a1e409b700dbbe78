/*
 * Renders the episode duration settings block and picks its layout from whether any distance
 * settings exist. With none, it shows a single header with only the time options. Otherwise it
 * shows a tabbed header with distance and time tabs, each wrapping its options list in
 * ProcessSettingOptions. The caller sets the starting tab through initialPage and is told of tab
 * clicks through onPageClick. Two previews wrap empty theme content.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.dalralix.uitheme.CustomDataTab
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.selbevo.uitheme.R

@Composable
fun ZrxTheme.EpisodeDetailGameScreen(
    modifier: Modifier = Modifier,
    distanceSettings: List<EpisodeSettingsOptionData>,
    timeSettings: List<EpisodeSettingsOptionData>,
    initialPage: Int,
    onPageClick: (page:Int) -> Unit
) {
    // An empty distance list skips the tabs entirely; the empty onCheckedChange lambda discards
    // any toggle made in this header.
    if (distanceSettings.isEmpty()) {
        EpisodeDetailSettingsOptionsHeader(
            modifier,
            null,
            title = R.string.global_duration,
            icon = R.drawable.icon_watch,
            disabledText = null,
            settings = timeSettings,
            onCheckedChange = { }
        )
    }
    else{
        // Tabs are listed DISTANCE first, then TIME; both pass enabled = true alongside the same
        // promo disabledText resource.
        EpisodeDetailSettingsOptionsHeaderTabbed(
            modifier = modifier,
            title = R.string.global_duration,
            icon = R.drawable.icon_watch,
            initialPage = initialPage,
            tabs = listOf(
                CustomDataTab(
                    title = "DISTANCE",
                    content = {
                        ProcessSettingOptions(
                            enabled = true,
                            disabledText = R.string.setting_tracking_promo_message,
                            settingsOptions = distanceSettings
                        )
                    }
                ),
                CustomDataTab(
                    title = "TIME",
                    content = {
                        ProcessSettingOptions(
                            enabled = true,
                            disabledText = R.string.setting_tracking_promo_message,
                            settingsOptions = timeSettings
                        )
                    }
                )
            ),
            onPageClick = onPageClick
        )
    }

}

/**
 * The preview body is empty, so the screen above is never called here.
 */
@Preview
@Composable
private fun GamePreview() {
    ZrxTheme.Theme {

    }
}
@Preview
@Composable
private fun GamePreviewNoSettings() {
    ZrxTheme.Theme {

    }
}
