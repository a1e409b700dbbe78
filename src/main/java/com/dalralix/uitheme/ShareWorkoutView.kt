/*
 * Builds a share screen that draws a workout summary card over one of several backgrounds: a route
 * map, a supplied banner image, or a photo the user picks or takes. It saves the chosen card as a
 * PNG in the shared Pictures collection and passes the saved Uri and a caption to a caller's
 * callback. ShareWorkoutView builds the tab list, and each card tab wraps a ShareHeader in a
 * Capturable that has its own capture controller. Pressing share shows a storage permission check.
 * If granted, the controller for the selected tab captures its card, onCaptured stores the Uri
 * from saveToGallery in state, and the next composition calls shareScreen and clears that state.
 * LaunchCamera and errorOccurred handle the camera permission path and failures.
 */
package com.dalralix.uitheme

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dalralix.googleMapUI.MapUI
import com.dalralix.models.utils.MarkerPoint
import com.dalralix.models.utils.SpeedPoint
import com.google.android.gms.maps.model.LatLng
import com.dalralix.uitheme.camera.CameraView
import com.dalralix.uitheme.camera.getOutputDirectory
import com.selbevo.uitheme.R
import dev.shreyaspatil.capturable.Capturable
import dev.shreyaspatil.capturable.controller.rememberCaptureController

/**
 * Preview in light and dark themes with two character icons, three metrics and no banner image.
 * The single speed point makes the map tab appear, and the share callback does nothing.
 */
@PreviewLightDark
@Composable
fun ShareViewPreview() {
    ZrxTheme.Theme {
        ZrxTheme.ShareWorkoutView(
            modifier = Modifier,
            imageView = null,
            characterIcons = listOf(
                { modifier, scale, alignment ->
                    Image(
                        painter = painterResource(com.selbevo.uitheme.R.drawable.ic_clown),
                        contentDescription = null,
                        modifier = modifier,
                        contentScale = scale,
                        alignment = alignment
                    )
                },
                { modifier, scale, alignment ->
                    Image(
                        painter = painterResource(com.selbevo.uitheme.R.drawable.ic_firewall),
                        contentDescription = null,
                        modifier = modifier,
                        contentScale = scale,
                        alignment = alignment
                    )
                },
            ),
            storyIcon = { modifier, scale ->
                Image(
                    painter = painterResource(com.selbevo.uitheme.R.drawable.avatar_1),
                    contentDescription = null, modifier = modifier, contentScale = scale
                )
            },
            metrics = listOf(
                Pair("running.svg", "1:51"),
                Pair("flame.svg", "82"),
                Pair("foot.svg", "25")
            ),
            workoutName = "Workout Name",
            workoutSerieName = "Series Name",
            shareText = "Share text",
            distanceUnitIsKm = false,
            speedpoints = listOf(
                SpeedPoint(
                    position = LatLng(0.0, 0.0),
                    speed = 0f,
                )
            ),
            splitMarkerPoints = listOf(
                MarkerPoint(
                    position = LatLng(0.0, 0.0),
                )
            ),
            shareScreen = { _, _ -> }
        )
    }
}

/**
 * Caller-supplied slots are all nullable. imageView fills the banner tab, characterIcons and
 * storyIcon decorate every card, and speedpoints decides whether a map tab exists at all.
 * shareScreen receives the saved image Uri together with the user's edited caption, or shareText
 * when that caption is blank.
 */
@Composable
fun ZrxTheme.ShareWorkoutView(
    modifier: Modifier = Modifier,
    imageView: @Composable ((Modifier, ContentScale) -> Unit)?,
    characterIcons: List<@Composable ((Modifier, ContentScale, Alignment) -> Unit)>?,
    storyIcon: @Composable ((Modifier, ContentScale) -> Unit)?,
    metrics: List<Pair<String, String>>,
    workoutName: String,
    workoutSerieName: String,
    shareText: String,
    distanceUnitIsKm: Boolean,
    speedpoints: List<SpeedPoint>?,
    splitMarkerPoints: List<MarkerPoint>?,
    shareScreen: (Uri, String) -> Unit
) {
    val context = LocalContext.current

    // Set from onCaptured after a successful save and consumed further down in the same function,
    // so a non-null value means a share is pending.
    var capturedUri by remember { mutableStateOf<Uri?>(null) }
    // Set by either the system picker or the in-app camera. While null, the photo tab shows only
    // its buttons and the share button stays disabled on that tab.
    var pickedImageUri by remember { mutableStateOf<Uri?>(null) }
    var showPermissionCheck by remember { mutableStateOf(false) }
    // Index into tabs. Its meaning shifts with the map tab: with speed points, index 1 is the
    // banner; without them, index 1 is the camera tab.
    var selectedTab by remember { mutableIntStateOf(0) }
    // Three controllers, one per Capturable, so the permission callback can capture exactly the
    // card on the selected tab.
    val controller = rememberCaptureController()
    val controllerImageView = rememberCaptureController()
    val controllerPhoto = rememberCaptureController()
    // Re-read on each composition. When the device reports no camera, the take-photo button is
    // left out and only the library button shows.
    val hasCamera = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    var launchCamera by remember { mutableStateOf(false) }
    // Incremented on every take-photo tap. Wrapping LaunchCamera in key(cameraLaunchKey) then
    // discards its remembered state, so each tap runs the permission check and camera from
    // scratch.
    var cameraLaunchKey by remember { mutableIntStateOf(0) }
    // Seeded once from shareText and not re-keyed. It follows only the user's edits, not later
    // changes to the parameter.
    var shareTextLength by remember { mutableIntStateOf(shareText.length) }
    // An empty value means "use the default caption"; both the text field and the shared caption
    // fall back to shareText while it is blank.
    var customText by remember { mutableStateOf("") }
    // GetContent returns null when the picker is cancelled; the let keeps the previous pick in
    // that case instead of clearing it.
    val pickMedia =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let { pickedImageUri = it }
        }

    // LaunchCamera stays in composition only while the flag is set. Its result callback clears the
    // flag and stores the photo Uri, which reveals the photo card.
    if(launchCamera) {
        key(cameraLaunchKey) {
            LaunchCamera {
                launchCamera = false
                pickedImageUri = it
            }
        }
    }
    // Rebuilt on every composition in a fixed order: map (only with speed points), banner, camera.
    // CustomTabs indices follow this order, and selectedTab relies on it.
    val tabs = mutableListOf<CustomDataTab>()
    // Comparing with true treats a null list and an empty list the same, so both skip the map tab.
    if (speedpoints?.isNotEmpty() == true) {
        tabs.add(
            CustomDataTab(stringResource(R.string.share_tab_map)) {
                Column(
                    Modifier
                        .padding(top = 20.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .border(1.dp, Color.zrxGrayDivider, RoundedCornerShape(5.dp))
                ) {
                    // Capturable draws the card normally and renders it into a bitmap when
                    // controller.capture() is called.
                    Capturable(
                        controller = controller,
                        onCaptured = { bitmap, error ->
                            if (bitmap != null) {
                                // saveToGallery returns null when the MediaStore insert fails. The
                                // assignment then leaves capturedUri null, and nothing is shared.
                                capturedUri = saveToGallery(context, bitmap.asAndroidBitmap())
                            }
                            if (error != null) {
                                // The capture error is wrapped in an Exception so the same toast
                                // and Crashlytics path as camera errors can handle it.
                                errorOccurred(context, Exception(error))
                            }
                        }
                    ) {
                        // The map is a fixed 360dp tall with gestures off, so the card keeps the
                        // same framing when captured. Marker labels use km or mi according to
                        // distanceUnitIsKm.
                        ShareHeader(
                            modifier = Modifier,
                            characterIcons = characterIcons,
                            storyIcon = storyIcon,
                            metrics = metrics,
                            workoutName = workoutName,
                            workoutSerieName = workoutSerieName,
                        ) { modifier ->
                            MapUI(
                                modifier = modifier.height(360.dp),
                                speedPoints = speedpoints ?: listOf(),
                                splitMarkerPoints = splitMarkerPoints ?: listOf(),
                                markerTextResource = if (distanceUnitIsKm) R.string.run_distance_label_km else R.string.run_distance_label_mi,
                                mapGesturesEnabled = false
                            )
                        }

                    }
                }
            }
        )
    }
    // The banner and camera tabs are added in every case, so the list always holds two or three
    // tabs.
    tabs.addAll(listOf(
        CustomDataTab(stringResource(R.string.share_tab_banner)) {
            Column(
                Modifier
                    .padding(top = 20.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .border(1.dp, Color.zrxGrayDivider, RoundedCornerShape(5.dp))
            ) {
                Capturable(
                    controller = controllerImageView,
                    onCaptured = { bitmap, error ->
                        if (bitmap != null) {
                            capturedUri = saveToGallery(context, bitmap.asAndroidBitmap())
                        }
                        if (error != null) {
                            errorOccurred(context, Exception(error))
                        }
                    }
                ) {
                    ShareHeader(
                        modifier = Modifier,
                        characterIcons = characterIcons,
                        storyIcon = storyIcon,
                        metrics = metrics,
                        workoutName = workoutName,
                        workoutSerieName = workoutSerieName,
                    ) {
                        // With no imageView the background slot draws nothing, and the card shows
                        // only the overlays.
                        imageView?.invoke(it, ContentScale.Crop)
                    }
                }
            }
        },
        CustomDataTab(stringResource(R.string.share_tab_camera)) {
            Column() {
                Row(Modifier.padding(top = 20.dp)){
                    // Without a camera the library button's 0.5 weight is the row's only weight,
                    // so it takes the full width.
                    if (hasCamera) {
                        ZrxTheme.ButtonGreen(
                            onClick = {
                                launchCamera = true
                                cameraLaunchKey++
                            },
                            modifier = Modifier
                                .padding(end = 7.dp)
                                .weight(0.5f),
                            icon = rememberVectorPainter(Icons.Outlined.PhotoCamera),
                            text = stringResource(R.string.take_photo)
                        )
                    }
                    // This click opens the system picker for images.
                    ZrxTheme.ButtonGreen(
                        onClick = {
                            pickMedia.launch("image/*")
                        },
                        modifier = Modifier
                            .padding(start = 7.dp)
                            .weight(0.5f),
                        icon = rememberVectorPainter(Icons.Outlined.PhotoLibrary),
                        text = stringResource(R.string.photo_library)
                    )
                }
                // The photo card, and with it the Capturable bound to controllerPhoto, exists only
                // after an image has been picked.
                pickedImageUri?.let { uri ->
                    Column(
                        Modifier
                            .padding(top = 20.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .border(1.dp, Color.zrxGrayDivider, RoundedCornerShape(5.dp))
                    ) {
                        Capturable(
                            controller = controllerPhoto,
                            onCaptured = { bitmap, error ->
                                if (bitmap != null) {
                                    capturedUri = saveToGallery(context, bitmap.asAndroidBitmap())
                                }
                                if (error != null) {
                                    errorOccurred(context, Exception(error))
                                }
                            }
                        ) {
                            // allowHardware(false) keeps Coil from decoding into a hardware
                            // bitmap, which cannot be read back when the card is drawn into the
                            // capture bitmap.
                            ShareHeader(
                                modifier = Modifier,
                                characterIcons = characterIcons,
                                storyIcon = storyIcon,
                                metrics = metrics,
                                workoutName = workoutName,
                                workoutSerieName = workoutSerieName,
                            ) { modifier ->
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(uri)
                                        .allowHardware(false)
                                        .build(),
                                    contentDescription = null,
                                    modifier = modifier.height(360.dp),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }
                }
            }
        },
    ))

    // The permission composable is shown while the flag is set. Its callback maps the selected tab
    // to a controller using the same ordering as tabs.
    if (showPermissionCheck) {
        ZrxTheme.CheckExternalStoragePermissions { permissionGranted, _, _ ->
            if (permissionGranted) {
                if (speedpoints?.isNotEmpty() == true) {
                    // Example with speed points: tab 0 captures the map card, 1 the banner, 2 the
                    // photo. Without speed points, 0 is the banner and 1 the photo.
                    when (selectedTab) {
                        0 -> {
                            controller.capture()
                        }

                        1 -> {
                            controllerImageView.capture()
                        }

                        2 -> {
                            controllerPhoto.capture()
                        }
                    }
                } else {
                    when (selectedTab) {
                        0 -> {
                            controllerImageView.capture()
                        }

                        1 -> {
                            controllerPhoto.capture()
                        }
                    }
                }
            } else {
                // On denial no capture runs, so capturedUri stays null and nothing is shared.
                Toast.makeText(context, context.getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
            }
            // Cleared whatever the outcome, which removes the check from composition so the next
            // share press asks again.
            showPermissionCheck = false
        }
    }

    // Runs during composition. Clearing capturedUri right after the call means a single capture
    // leads to a single shareScreen call.
    if (capturedUri != null) {
        // The caption is the edited text unless it is blank, for example all spaces, in which case
        // the default shareText is sent.
        shareScreen(capturedUri!!, customText.ifBlank { shareText })
        capturedUri = null
    }
    Column(
        modifier = modifier
            .padding(start = 15.dp, end = 15.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        // Weight 1f lets the tabs take all height left over after the caption and button column
        // below.
        Column(modifier = Modifier.weight(1f))  {
            ZrxTheme.CustomTabs(
                modifier = Modifier.padding(top = 20.dp),
                tabItems = tabs,
                onPageClick = {
                    selectedTab = it
                }
            )
        }
        Column {
            Row(Modifier.padding(top = 20.dp, bottom = 5.dp)){
                Text(
                    text = stringResource(R.string.runLogs_share_prompt),
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .weight(0.9f),
                    style = MaterialTheme.typography.zrxButtonLabel
                )
                // Shows shareTextLength, which starts at the default caption's length and is
                // updated on each edit.
                Text(
                    text = shareTextLength.toString(),
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .align(Alignment.CenterVertically),
                    style = MaterialTheme.typography.zrxHeroMainContent
                )
            }

            // Shadows the parameter inside this block only. Clearing or blanking the field makes
            // it show the default caption again on the next composition.
            val shareText = if(customText.isNotBlank()) customText else shareText
            BasicTextField(
                value = shareText,
                onValueChange = {
                    shareTextLength = it.length
                    customText = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.zrxNearBlack)
                    .padding(10.dp),
                textStyle = MaterialTheme.typography.zrxMainContent
            )

            // Read here because stringResource is composable and cannot be called inside the
            // onClick lambda.
            val shareBtnText = stringResource(R.string.global_share)

            // The photo tab is index 2 with a map tab and 1 without; only that tab needs a picked
            // image. Example: with speed points, tab 2 and no pick gives false, so the button is
            // disabled.
            val buttonEnabled = if (speedpoints?.isNotEmpty() == true) {
                selectedTab != 2 || pickedImageUri != null
            } else {
                selectedTab != 1 || pickedImageUri != null
            }
            // The button only raises showPermissionCheck. The capture, save and share all follow
            // from the permission callback.
            ZrxTheme.ButtonBlue(
                onClick = { showPermissionCheck = true },
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .align(Alignment.CenterHorizontally),
                enabled = buttonEnabled,
                text = shareBtnText
            )
        }
    }
}

/**
 * Stacks the card layers in a Box: the background slot first, then character icons at the top end,
 * a black gradient along the bottom 80dp, and the metrics, name and series text over that
 * gradient.
 */
@Composable
private fun ShareHeader(
    modifier: Modifier,
    characterIcons: List<@Composable ((Modifier, ContentScale, Alignment) -> Unit)>?,
    storyIcon: @Composable ((Modifier, ContentScale) -> Unit)?,
    metrics: List<Pair<String, String>>,
    workoutName: String,
    workoutSerieName: String,
    backgroundImage: @Composable (Modifier) -> Unit
) {
    Box {
        // Draws first, so every later child of the Box sits on top of it.
        backgroundImage(Modifier)
        //Character icons
        Row(
            Modifier
                .padding(top = 9.dp, end = 9.dp)
                .align(Alignment.TopEnd),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A null or empty list draws nothing, leaving an empty row in the corner.
            characterIcons?.takeIf { it.isNotEmpty() }?.let {
                for (icon in it) {
                    // Each icon gets the caller's modifier plus a 48dp square, fitted and aligned
                    // to the top end, spaced 8dp apart in the row.
                    icon(
                        modifier.width(48.dp).height(48.dp),
                        ContentScale.Fit,
                        Alignment.TopEnd
                    )
                }
            }
        }
        //Header Gradient
        Box(
            Modifier
                .height(80.dp)
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        1f to Color.Black
                    )
                )

        )
        //Metrics
        Row(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .align(Alignment.BottomStart),
            horizontalArrangement = Arrangement.Start
        ) {
            // When storyIcon is null nothing is drawn, and the text column starts at the left edge
            // with its own 8dp padding.
            storyIcon?.invoke(
                Modifier
                    .width(60.dp)
                    .height(60.dp)
                    .padding(start = 10.dp)
                    .align(Alignment.CenterVertically), ContentScale.Fit
            )
            Column(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(end = 6.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Always three slots. Metrics past the third are not shown, and missing ones
                    // become an empty Spacer, so with two metrics the third slot is blank.
                    // SpaceBetween spreads the slots across the row.
                    repeat(3) {
                        val value = metrics.getOrNull(it)
                        Row {
                            if (value != null) {
                                //Title
                                Text(
                                    text = value.first,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.zrxActivityListTitle
                                )
                                //Value
                                Text(
                                    text = value.second,
                                    modifier = Modifier
                                        .padding(start = 3.dp, end = 5.dp, bottom = 1.dp)
                                        .align(Alignment.Bottom),
                                    maxLines = 1,
                                    style = MaterialTheme.typography.zrxButtonLabel
                                )
                            } else {
                                //Placeholder to fill empty space
                                Spacer(Modifier)
                            }
                        }
                    }
                }
                //Name
                Text(
                    text = workoutName,
                    modifier = Modifier,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1, style = MaterialTheme.typography.zrxVipSalesBullets
                )

                // Secondary line in gray; long series names are cut to one line with an ellipsis,
                // as is the workout name above.
                Text(
                    text = workoutSerieName,
                    modifier = Modifier.padding(end = 6.dp),
                    color = Color.zrxGrayCloud,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.zrxCarouselBannerNoShadow
                )
            }
        }
    }
}

/**
 * Asks for camera permission and, once granted, shows CameraView. Each result or error hides the
 * camera again before calling back, so the caller sees at most one result per showing.
 */
@Composable
fun LaunchCamera(onCameraResult: (Uri) -> Unit) {
    val context = LocalContext.current
    var showCamera by remember { mutableStateOf(false) }

    // The permission check is composed on every pass. On denial only a toast appears and
    // showCamera stays false.
    ZrxTheme.CheckCameraPermissions(
        isAvailable = { permissionGranted, _, _ ->
            if (permissionGranted) {
                showCamera = true
            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.permission_denied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    )
    if (showCamera) {
        // CameraView is composed only while showCamera is true. Both callbacks set it to false
        // first, which removes the camera from the screen.
        CameraView(
            onImageCaptured = {
                showCamera = false
                onCameraResult(it)
            },
            onError = {
                showCamera = false
                errorOccurred(context, it)
            }
        )
    }
}

/**
 * Shared failure path for camera and capture errors: shows a generic retry toast and records the
 * exception in Crashlytics.
 */
private fun errorOccurred(context: Context, e: Exception) {
    Toast.makeText(context, context.getString(R.string.an_error_occurred_please_try_again), Toast.LENGTH_SHORT)
        .show()
    Firebase.crashlytics.recordException(e)
}


/**
 * Inserts a new row into the shared images collection under Pictures/ZRX and writes the bitmap
 * into it as PNG. The return value is the inserted row's Uri, which is null only when the insert
 * fails.
 */
fun saveToGallery(context: Context, bitmap: Bitmap): Uri? {
    // The name comes from the current time in milliseconds, e.g. 1700000000000.png.
    val filename = "${System.currentTimeMillis()}.png"
    val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
        put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
        put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            Environment.DIRECTORY_PICTURES + "/ZRX"
        ) // Save to pictures/ZRX directory
    }

    val contentResolver = context.contentResolver
    val imageUri =
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

    // use closes the stream after writing. PNG is lossless, so the quality argument of 100 has no
    // effect on the output.
    imageUri?.let {
        contentResolver.openOutputStream(it)?.use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        }
    }
    return imageUri
}
