/*
 * Renders the airdrop settings screen by handing its options list to the shared settings options
 * header, together with a fixed title and repeat icon.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.selbevo.uitheme.R

@Composable
public fun ZrxTheme.EpisodeDetailAirdropScreen(
    modifier: Modifier = Modifier,
    settings: List<EpisodeSettingsOptionData>
) {
    // Null goes where the chase screen passes its enabled flag and caption, and the toggle
    // callback does nothing.
    ZrxTheme.EpisodeDetailSettingsOptionsHeader(
        modifier,
        null,
        R.string.airdrop_journeyTitle,
        R.drawable.icon_repeat,
        null,
        settings,
        {
        }
    )
}

@Composable
private fun AirdropPreview() {
    ZrxTheme.Theme {
        ZrxTheme.EpisodeDetailAirdropScreen(settings = emptyList())
    }
}
