/*
 * Renders WorkoutBackground at full width and a fixed 210 dp height, so its layout can be
 * inspected without live map content or workout data.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Preview of the workout background with empty map slots, no track and no-op callbacks.
@Composable
fun WorkoutBackgroundPreview() {
    // Apart from the modifier, only bottomGap, overlayInteractionEnabled and showGoogle get real
    // values here, so changing them is how the preview exercises the other settings.
    WorkoutBackground(
        modifier = Modifier
            .fillMaxWidth()
            .height(210.dp),
        bottomGap = 0.dp,
        headerMap = { _, _ -> },
        overlayMap = { _, _ -> },
        polylineTrack = emptyList(),
        polylineMarker = emptyList(),
        onOverlayCameraIdle = { },
        onOverlayShareMapReady = { },
        overlayInteractionEnabled = true,
        onWorkoutReached = { },
        onHeaderCameraIdle = { },
        showGoogle = false,
        onHeaderShareMapReady = { }
    )
}
