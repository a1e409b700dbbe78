/*
 * Previews EpisodeDetailMusicScreen in its loading state. loadingMusicScreenContent draws the
 * screen with isLoading set to true, the mock options, ZrxTheme and a remembered click handler
 * that does nothing, padded by the Scaffold's inner padding. loadingMusicScreenPreview wraps that
 * content in a Scaffold.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.dalralix.uitheme.ZrxTheme

internal object ComposableSingletonsEpisodeDetailMusicSettingKt {
    /**
     * Mock options are passed even though isLoading is true. EpisodeDetailMusicScreen decides how
     * the two are shown together.
     */
    internal val loadingMusicScreenContent: @Composable ((PaddingValues) -> Unit) = { innerPadding: PaddingValues ->
        EpisodeDetailMusicScreen(
            theme = ZrxTheme,
            modifier = Modifier.padding(innerPadding),
            isLoading = true,
            optionsData = episodeSettingsOptionsDataMock,
            onOptionClick = remember {
                { optionApiId ->
                }
            },
        )
    }
    /**
     * Scaffold passes its content padding into loadingMusicScreenContent.
     */
    internal val loadingMusicScreenPreview: @Composable (() -> Unit) = {
        Scaffold(
            content = ComposableSingletonsEpisodeDetailMusicSettingKt.loadingMusicScreenContent
        )
    }
}
