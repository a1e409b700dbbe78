/*
 * Shows a caller-drawn image inside a BackButton that calls onNavigateBack, sized to fill the
 * width and height and made zoomable through the zoomable library. The caller only receives the
 * prepared modifier and a fill-width content scale.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable

@Composable
fun ZrxTheme.LightboxView(
    ncsAssetRef: String,
    imageView: @Composable (Modifier, ContentScale) -> Unit,
    modifier: Modifier,
    viewState: LightboxViewState,
    onNavigateBack: () -> Unit,
    topPadding: Dp =  deviceStatusBarHeight()
) {
    BackButton(
        onBack = onNavigateBack
    ) {
        // Zoom state is remembered here, so it resets whenever this view leaves composition.
        imageView(modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .zoomable(rememberZoomState()),
            ContentScale.FillWidth
        )
    }
}

@Composable
fun LightboxViewPreview() {
    ZrxTheme.Theme {

    }
}
