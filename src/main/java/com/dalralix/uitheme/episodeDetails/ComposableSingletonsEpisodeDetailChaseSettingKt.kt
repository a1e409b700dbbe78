/*
 * Builds a Scaffold whose content draws the chase screen with its settings already open. The
 * screen gets fixed sample settings data and a dismiss handler that does nothing.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.ZrxTheme

/**
 * The Scaffold hands its inner padding to this lambda, and applying it as the modifier keeps the
 * screen out of the space the Scaffold reserves.
 */
internal val episodeDetailChaseContent : @Composable (PaddingValues) -> Unit = { padding ->
  ZrxTheme.EpisodeDetailChaseScreen(
    theme = ZrxTheme,
    modifier = Modifier.padding(padding),
    isSettingOpen = true,
    airdropSettingsData = episodeSettingsOptionsDataMock,
    onDismiss = {}
  )
}

internal val episodeDetailChaseScaffold : @Composable () -> Unit = {
  Scaffold(content = episodeDetailChaseContent)
}
