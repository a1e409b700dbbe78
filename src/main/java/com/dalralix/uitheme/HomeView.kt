/*
 * Lays out a ScreenViewState as a vertically scrolling column that holds ZrxTheme.ScreenView with
 * top and bottom padding. The top padding is dropped to zero when the first section is a
 * HeaderSection.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight

/**
 * If deviceStatusBarHeight() returns 24 dp, the default top padding is 40 dp.
 */
@Composable
fun ZrxTheme.HomeView(
    viewState: ScreenViewState,
    modifier: Modifier = Modifier,
    topPadding: Dp = deviceStatusBarHeight() + 16.dp,
    bottomPadding: Dp = 16.dp
) {
    // rememberScrollState keeps the scroll position across recompositions.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState()),
    ) {
        ZrxTheme.ScreenView(
            viewState,
            modifier = Modifier.padding(
                // A leading header section takes no top padding
                top = if (viewState.screenSections.isNotEmpty() && viewState.screenSections[0] is HeaderSection) 0.dp else topPadding,
                bottom = bottomPadding
            )
        )
    }
}
