/*
 * Shows a ScreenViewState as vertically scrollable content nested inside BackButton, which
 * receives the caller's onBack callback.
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

@Composable
fun ZrxTheme.BrandView(
    viewState: ScreenViewState,
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    topPadding: Dp = 0.dp,
    bottomPadding: Dp = 16.dp
) {
    BackButton(onBack = onBack) {
        Column(
            modifier
                .verticalScroll(rememberScrollState())
        ) {
            // The caller's modifier goes on the scrolling Column, while topPadding and
            // bottomPadding pad only the inner ScreenView, so that padding scrolls along with the
            // content.
            ZrxTheme.ScreenView(
                viewState,
                Modifier.padding(top = topPadding, bottom = bottomPadding)
            )
        }
    }
}
