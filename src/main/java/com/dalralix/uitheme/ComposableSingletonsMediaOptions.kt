/*
 * Keeps composable lambdas as stored values so that a preview can show the media options screen,
 * filled with mock data, inside a Scaffold.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object `ComposableSingletons$MediaOptionsKt` {

    /**
     * Applies the padding that the Scaffold passes in, so the screen lays out within the
     * Scaffold's inner area.
     */
    internal val mediaOptionsContent: @Composable (PaddingValues) -> Unit = { padding ->
        ZrxTheme.MediaOptions(
            Modifier.padding(padding),
            mockDataMediaOptionsData
        )
    }

    internal val mediaOptionsPreview: @Composable () -> Unit = {
        Scaffold(content = mediaOptionsContent)
    }
}
