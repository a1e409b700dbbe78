/*
 * Nests three lambdas into the buttons screen: screenContent opens a Scaffold, buttonsContent
 * turns the Scaffold's padding into a titled section, and titleContent fills that section with
 * Buttons.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/* Holder for the composable lambda singletons of the buttons screen. */
internal object ComposableSingletonsButtons {

    val titleContent: @Composable () -> Unit = {
        Buttons()
    }

    /**
     * The Scaffold's inner padding becomes a padding modifier, so the section is inset by whatever
     * space the Scaffold reserves.
     */
    val buttonsContent: @Composable (PaddingValues) -> Unit = { padding ->
        ZrxTheme.TitleSection("Buttons", Modifier.padding(padding), content = titleContent)
    }

    val screenContent: @Composable () -> Unit = {
        Scaffold(content = buttonsContent)
    }
}
