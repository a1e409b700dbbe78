/*
 * Builds previews of EpisodeDetailGameScreen styled with ZrxTheme and filled from
 * episodeSettingsOptionsDataMock. Each content lambda takes the Scaffold's inner padding and
 * applies it through Modifier.padding, and each preview lambda passes its content lambda to
 * Scaffold. The two variants differ only in the frontier options list, which is either filled or
 * empty. Option clicks go to a remembered handler that does nothing.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.dalralix.uitheme.ZrxTheme

internal object ComposableSingletonsEpisodeDetailGameSettingKt {
    /**
     * The bare 0 fills the fourth parameter between named arguments, which Kotlin allows only
     * while it stays in that slot. remember keeps the same do-nothing click lambda across
     * recompositions.
     */
    internal val gameScreenContent: @Composable ((PaddingValues) -> Unit) = { innerPadding: PaddingValues ->
        EpisodeDetailGameScreen(
            theme = ZrxTheme,
            modifier = Modifier.padding(innerPadding),
            optionsDataFrontier = episodeSettingsOptionsDataMock,
            optionsDataBackSide = episodeSettingsOptionsDataMock,
            0,
            onSettingsOptionClick = remember {
                { optionApiId ->
                }
            },
        )
    }
    /**
     * Scaffold supplies the innerPadding that gameScreenContent applies.
     */
    internal val gameScreenPreview: @Composable (() -> Unit) = {
        Scaffold(
            content = gameScreenContent
        )
    }
    /**
     * Same as gameScreenContent, except optionsDataFrontier is empty, which shows the screen with
     * only back-side options.
     */
    internal val backSideOnlyGameScreenContent: @Composable ((PaddingValues) -> Unit) = { innerPadding: PaddingValues ->
        EpisodeDetailGameScreen(
            theme = ZrxTheme,
            modifier = Modifier.padding(innerPadding),
            optionsDataFrontier = emptyList(),
            optionsDataBackSide = episodeSettingsOptionsDataMock,
            0,
            onSettingsOptionClick = remember {
                { optionApiId ->
                }
            },
        )
    }
    /**
     * Works like gameScreenPreview, but renders the variant whose frontier list is empty.
     */
    internal val backSideOnlyGameScreenPreview: @Composable (() -> Unit) = {
        Scaffold(
            content = backSideOnlyGameScreenContent
        )
    }
}
