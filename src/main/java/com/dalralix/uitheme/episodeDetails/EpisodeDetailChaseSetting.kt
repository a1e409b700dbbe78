/*
 * Renders the chase settings screen by forwarding its enabled flag, options list and toggle
 * callback to the shared settings options header, adding the chase title, walking-man icon and
 * caption.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.selbevo.uitheme.R

@Composable
public fun ZrxTheme.EpisodeDetailChaseScreen(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    settings: List<EpisodeSettingsOptionData>,
    onCheckedChange: Function1<Boolean, Unit>
) {
    ZrxTheme.EpisodeDetailSettingsOptionsHeader(
        modifier,
        enabled,
        R.string.todo_chases_title,
        R.drawable.icon_walking_man,
        R.string.todo_chases_caption,
        settings,
        onCheckedChange
    )
}

/**
 * Preview with the header enabled, no options and a toggle callback that is ignored.
 */
@Composable
private fun ChasePreview() {
    ZrxTheme.Theme {
        ZrxTheme.EpisodeDetailChaseScreen(
            enabled = true,
            settings = emptyList(),
            onCheckedChange = {}
        )
    }
}
