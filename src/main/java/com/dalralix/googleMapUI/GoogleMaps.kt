/*
 * Draws recorded routes on a Google map inside Compose in two ways. LightMapUI uses the
 * maps-compose GoogleMap with a camera state, appends incoming Location points to a remembered
 * list and refits the camera to the route until the user moves the map by gesture. MapUI hosts a
 * MapView through AndroidView, rebuilds a speed-coloured polyline from SpeedPoint values on each
 * recomposition, and redraws all overlays in the view's update callback once the map is ready.
 * rememberMapViewWithLifecycle and rememberMapLifecycleObserver create the MapView once and
 * forward the host lifecycle events to the MapView's own lifecycle methods.
 */
package com.dalralix.googleMapUI

import android.app.Activity
import android.location.Location
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.StrokeStyle
import com.google.android.gms.maps.model.StyleSpan
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import com.dalralix.models.utils.MarkerPoint
import com.dalralix.models.utils.SpeedPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Treats points as a list that only grows at its end: each recomposition copies just the new tail
 * into routePoints, then draws the start marker and a red line through them.
 */
@Composable
fun LightMapUI(
    modifier: Modifier,
    points: List<Location>,
    mapGesturesEnabled: Boolean,
    onMapClickAction: () -> Unit = {},
    onBackArrowClicked: () -> Unit = {},
    cachedLocation: Location?,
) {
    // if this is the first time (Map is not loaded) we will have no points. In this case, we use the cachedLocation.
    val startLatLng =
        if (cachedLocation != null) {
            LatLng(cachedLocation.latitude, cachedLocation.longitude)
        } else {
            // With no cached location the start marker and the first camera fit fall back to
            // latitude and longitude zero.
            LatLng(0.0, 0.0)
        }

    // Only add the points that have not been added yet.
    val routePoints = remember { mutableStateListOf<LatLng>() }
    // Runs on every recomposition; for example, with 3 stored points and 5 incoming, takeLast(2)
    // appends the last two. If points shrinks to 2, the count is coerced to 0, nothing is added
    // and the old points stay drawn.
    routePoints.addAll(
        points.takeLast((points.size - routePoints.size).coerceAtLeast(0)).map {
            LatLng(it.latitude, it.longitude)
        },
    )

    // Latches to true once the user moves the map by gesture; nothing here sets it back, so
    // auto-fit stays off for as long as this state is remembered.
    var autoFitDisabled = remember { mutableStateOf(false) }

    // The initial position is only used when the state is first created; later changes of
    // startLatLng do not move the marker.
    val startMarker = rememberMarkerState("start", startLatLng)

    val pointsNotEmpty = points.isNotEmpty()
    // Keyed on emptiness rather than on the list, so the marker moves to the first route point
    // when points first becomes non-empty, not on each new point.
    LaunchedEffect(pointsNotEmpty) {
        if (pointsNotEmpty) {
            startMarker.position = LatLng(
                points.first().latitude,
                points.first().longitude,
            )
        }
    }

    val cameraPositionState =
        rememberCameraPositionState {
            // Camera starts on the marker at zoom 17 with no tilt or bearing; the lambda runs only
            // when the state is first created.
            val cameraPosition = CameraPosition(startMarker.position, 17f, 0f, 0f)
            CameraPositionState(cameraPosition)
        }

    // Checked on recomposition; any camera move that started from a user drag or pinch turns the
    // auto-fit off.
    if (cameraPositionState.cameraMoveStartedReason.value == OnCameraMoveStartedListener.REASON_GESTURE) {
        autoFitDisabled.value = true
    }

    // fit the route in the center of the map
    if (!autoFitDisabled.value) {
        // Bounds cover every route point, or just the start point while the route is empty.
        val builder = LatLngBounds.builder()

        if (routePoints.isNotEmpty()) {
            for (p in routePoints) {
                builder.include(p)
            }
        } else {
            builder.include(startLatLng)
        }

        // Moves the camera immediately on each recomposition while auto-fit is on, with 30 pixels
        // of padding around the bounds.
        cameraPositionState.move(
            CameraUpdateFactory.newLatLngBounds(
                /* bounds = */
                builder.build(),
                /* padding = */
                30,
            ),
        )
    }

    Box(modifier = modifier) {
        // On Back Arrow Clicked
        Icon(
            imageVector = Icons.Default.KeyboardArrowLeft,
            contentDescription = null,
            modifier =
                Modifier
                    .clickable { onBackArrowClicked() },
        )

        // Gestures and the my-location button follow mapGesturesEnabled; the toolbar and zoom
        // controls stay hidden either way.
        val mapUiSettings =
            MapUiSettings(
                mapToolbarEnabled = false,
                myLocationButtonEnabled = mapGesturesEnabled,
                rotationGesturesEnabled = mapGesturesEnabled,
                scrollGesturesEnabled = mapGesturesEnabled,
                tiltGesturesEnabled = mapGesturesEnabled,
                zoomControlsEnabled = false,
            )

        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            uiSettings = mapUiSettings,
            onMapClick = { onMapClickAction() },
            contentPadding = PaddingValues(8.dp),
        ) {
            Marker(
                state = startMarker,
                icon = BitmapDescriptorFactory.fromResource(R.drawable.light_map_marker_start),
            )

            Polyline(
                points = routePoints.toList(),
                color = Color.Red,
                geodesic = true,
                width = 10f,
            )
        }
    }
}

/**
 * Draws speedPoints as a colour-graded line with start and end markers and numbers
 * splitMarkerPoints from 1; the camera fit happens at most once.
 */
@Composable
fun MapUI(
    modifier: Modifier,
    speedPoints: List<SpeedPoint>,
    splitMarkerPoints: List<MarkerPoint>,
    markerTextResource: Int,
    mapGesturesEnabled: Boolean,
    onMapClickAction: () -> Unit = {},
    onBackArrowClicked: () -> Unit = {},
) {
    val view = rememberMapViewWithLifecycle()
    // Stays true until the first camera fit has run, so later updates leave the camera where the
    // user put it.
    val rememberCameraPosition = remember { mutableStateOf(true) }
    val currentContext = LocalContext.current
    // The context must be an Activity or the cast throws; the marker layout is inflated again on
    // each recomposition and handed to addNumberedMarker.
    val markerLayout = (currentContext as Activity).layoutInflater.inflate(R.layout.zr7_map_marker_dist, null)

    val polylineOptions = PolylineOptions()
    polylineOptions.width(10f)
        .geodesic(true)

    if (speedPoints.isNotEmpty()) {
        // The first position gets no span; each later point adds its spans first and then its
        // position.
        polylineOptions.add(speedPoints[0].position)
    }

    for ((index, point) in speedPoints.withIndex()) {
        if (index != 0) {
            val lastSpeedPoint = speedPoints[index - 1]
            val currentSpeedPoint = speedPoints[index]
            val lastPointColor = GoogleMapsHelper.getPointColor(lastSpeedPoint.speed)
            val currentPointColor = GoogleMapsHelper.getPointColor(currentSpeedPoint.speed)

            // A pair counts as crossing 0.5 when one speed is at least 0.5 and the other at most
            // 0.5, so 0.3 then 0.8, and also 0.5 then 0.5, take this branch and add two spans,
            // first from the last point's colour to yellow and then from yellow to the current
            // point's colour.
            if (lastSpeedPoint.speed >= 0.5 && currentSpeedPoint.speed <= 0.5 || lastSpeedPoint.speed <= 0.5 && currentSpeedPoint.speed >= 0.5) {
                polylineOptions.addSpan(StyleSpan(StrokeStyle.gradientBuilder(lastPointColor, android.graphics.Color.YELLOW).build()))
                polylineOptions.addSpan(StyleSpan(StrokeStyle.gradientBuilder(android.graphics.Color.YELLOW, currentPointColor).build()))
            } else {
                // Pairs on the same side of 0.5 get a single gradient from the previous point's
                // colour to the current point's colour.
                polylineOptions.addSpan(StyleSpan(StrokeStyle.gradientBuilder(lastPointColor, currentPointColor).build()))
            }
            polylineOptions.add(point.position)
        }
    }

    Box(modifier = modifier) {
        // On Back Arrow Clicked
        Icon(
            imageVector = Icons.Default.KeyboardArrowLeft,
            contentDescription = null,
            modifier =
                Modifier
                    .clickable { onBackArrowClicked() },
        )

        // The factory hands back the remembered MapView, so the same view is reused across
        // recompositions.
        AndroidView(
            factory = {
                view
            },
            update = { mapView ->
                CoroutineScope(Dispatchers.Main).launch {
                    // Wait until the map is ready
                    val googleMap = suspendCoroutine { continuation ->
                        mapView.getMapAsync { continuation.resume(it) }
                    }
                    googleMap.uiSettings.isMapToolbarEnabled = false
                    googleMap.uiSettings.isZoomControlsEnabled = mapGesturesEnabled
                    googleMap.uiSettings.setAllGesturesEnabled(mapGesturesEnabled)
                    // Returning true consumes the marker click, so the map's default marker
                    // handling only runs while gestures are enabled.
                    googleMap.setOnMarkerClickListener {
                        !mapGesturesEnabled
                    }
                    googleMap.setOnMapClickListener {
                        onMapClickAction()
                    }
                    // Remove the overlays drawn by earlier updates before drawing the current ones.
                    googleMap.clear()
                    val polyline = googleMap.addPolyline(polylineOptions)
                    // getOrNull gives null for an empty speedPoints list instead of throwing.
                    googleMap.addBitmapMaker(currentContext as Activity, speedPoints.getOrNull(0)?.position, R.drawable.zr7_map_marker_start)
                    googleMap.addBitmapMaker(currentContext as Activity, speedPoints.getOrNull(speedPoints.size - 1)?.position, R.drawable.zr7_map_marker_end)
                    // The split markers are drawn only once the drawn polyline has at least 3 points.
                    // The camera fit runs once, the first time that holds. Until then, each later
                    // update tries again.
                    if (polyline.points.size >= 3) {
                        for ((index, splitMarkerPoint) in splitMarkerPoints.withIndex()) {
                            googleMap.addNumberedMarker(splitMarkerPoint.position, (index + 1), markerTextResource, markerLayout)
                        }
                        if (rememberCameraPosition.value) {
                            val points: List<LatLng> = speedPoints.map { LatLng(it.position.latitude, it.position.longitude) }
                            googleMap.updateCameraPosition(points, true)
                            rememberCameraPosition.value = false
                        }
                    }
                }
            },
        )
    }
}

@Composable
fun rememberMapViewWithLifecycle(): MapView {
    val context = LocalContext.current
    // Created once per composition with the id R.id.map and returned on every recomposition.
    val mapView = remember {
        MapView(context).apply {
            id = R.id.map
        }
    }
    // Makes MapView follow the lifecycle of this composable
    val lifecycleObserver = rememberMapLifecycleObserver(mapView)
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so if the owner changes the observer is removed from the old one and
    // added to the new one. An observer added to a lifecycle that has already started receives the
    // missed ON_CREATE, ON_START and ON_RESUME events.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }
    return mapView
}

@Composable
fun rememberMapLifecycleObserver(mapView: MapView): LifecycleEventObserver =
    remember(mapView) {
        // Remembered per MapView, so the observer removed on dispose is the same instance that was
        // added.
        LifecycleEventObserver { _, event ->
            when (event) {
                // Each ON_CREATE gets a fresh empty Bundle, so no saved map state is restored.
                Lifecycle.Event.ON_CREATE -> mapView.onCreate(Bundle())
                Lifecycle.Event.ON_START -> mapView.onStart()
                Lifecycle.Event.ON_RESUME -> mapView.onResume()
                Lifecycle.Event.ON_PAUSE -> mapView.onPause()
                Lifecycle.Event.ON_STOP -> mapView.onStop()
                Lifecycle.Event.ON_DESTROY -> mapView.onDestroy()
                else -> error("Unexpected lifecycle event $event")
            }
        }
    }
