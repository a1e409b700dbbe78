package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.ZrxTheme

/**
 * @suppress
 * @hide
 */
internal val trackingScreenContent: @Composable (PaddingValues) -> Unit = { paddingValues ->
    ZrxTheme.EpisodeDetailTrackingScreen(
        modifier = Modifier.padding(
            paddingValues = paddingValues
        ),
        isSync = true,
        episodeSettingOptionsData = episodeSettingsOptionsDataMock,
        onSyncClick = {

        }
    )
}

/**
 * @suppress
 * @hide
 */
internal val trackingScreenPreview: @Composable () -> Unit =
    { Scaffold(content = trackingScreenContent) }
