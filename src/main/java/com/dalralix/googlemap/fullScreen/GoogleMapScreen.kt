/*
 * Collects the view model's map state and renders it through MapUI with map gestures enabled. The
 * split-marker label resource is chosen by the distance unit, either kilometres or miles.
 */
package com.dalralix.googlemap.fullScreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.googleMapUI.MapUI
import com.selbevo.uitheme.R
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun GoogleMapScreen(
    modifier: Modifier,
    viewModel: GoogleMapViewModel = koinViewModel(),
    onBackArrowClicked: () -> Unit,
) {
    // Collection follows the lifecycle. Until the store emits, the view model's default empty
    // state is shown.
    val state by viewModel.state.collectAsStateWithLifecycle()

    MapUI(
        modifier = modifier,
        speedPoints = state.speedPoints,
        splitMarkerPoints = state.markerPoints,
        markerTextResource = if (state.distanceUnitsIsKm) {
            R.string.run_distance_label_km
        } else {
            R.string.run_distance_label_mi
        },
        mapGesturesEnabled = true,
        onBackArrowClicked = onBackArrowClicked
    )
}
