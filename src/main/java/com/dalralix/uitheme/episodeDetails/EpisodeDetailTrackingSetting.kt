/*
 * Shows the tracking section of an episode's settings in the same way as the music one, but passes
 * the tracking title, icon and promo-message resources to EpisodeDetailSettingsOptionsHeader. A
 * preview renders it disabled inside the theme.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.selbevo.uitheme.R

/**
 * Keeps no state, so the enabled flag and rows must come back in from the caller.
 */
@Composable
fun ZrxTheme.EpisodeDetailTrackingScreen(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    settings: List<EpisodeSettingsOptionData>,
    onCheckedChange: (Boolean) -> Unit,
) {
    EpisodeDetailSettingsOptionsHeader(
        modifier = modifier,
        enabled = enabled,
        title = R.string.global_tracking,
        icon = R.drawable.icon_tracking,
        disabledText = R.string.setting_tracking_promo_message,
        settings = settings,
        onCheckedChange = onCheckedChange,
    )
}

@Preview
@Composable
private fun TrackingPreview() {
    ZrxTheme.Theme {
        // Disabled state with the sample rows; toggling does nothing in preview.
        ZrxTheme.EpisodeDetailTrackingScreen(
            enabled = false,
            settings = episodeSettingsOptionsDataMock,
            onCheckedChange = {},
        )
    }
}
