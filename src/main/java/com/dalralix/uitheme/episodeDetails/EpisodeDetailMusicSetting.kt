/*
 * Shows the music section of an episode's settings by handing the music title, icon and
 * promo-message resources, with the caller's enabled flag, rows and toggle callback, to
 * EpisodeDetailSettingsOptionsHeader. A preview renders it disabled inside the theme.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.selbevo.uitheme.R

/**
 * Holds no state of its own, so every value passes straight through to the shared header
 * unchanged.
 */
@Composable
fun ZrxTheme.EpisodeDetailMusicScreen(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    settings: List<EpisodeSettingsOptionData>,
    onCheckedChange: (Boolean) -> Unit,
) {
    EpisodeDetailSettingsOptionsHeader(
        modifier = modifier,
        enabled = enabled,
        title = R.string.global_music,
        icon = R.drawable.icon_music,
        disabledText = R.string.setting_music_promo_message,
        settings = settings,
        onCheckedChange = onCheckedChange,
    )
}

@Preview
@Composable
private fun MusicPreview() {
    ZrxTheme.Theme {
        // Preview shows the disabled state with the sample rows.
        ZrxTheme.EpisodeDetailMusicScreen(
            enabled = false,
            settings = episodeSettingsOptionsDataMock,
            onCheckedChange = {},
        )
    }
}
