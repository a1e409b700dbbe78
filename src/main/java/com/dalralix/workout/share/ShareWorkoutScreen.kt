/*
 * Builds the workout share screen from the state of a Koin-provided `ShareWorkoutViewModel` and
 * passes it to `ZrxTheme.ShareWorkoutView`. The state flow is collected with lifecycle awareness,
 * and each new state recomposes the screen and rebuilds every derived value. Images go to the view
 * as composable lambdas so the view chooses their modifier, scale and alignment. Stats go as
 * formatted value and label pairs, alongside the titles, share text, unit flag and chart points.
 * The `shareScreen` callback is passed through unchanged.
 */
package com.dalralix.workout.share

import android.icu.text.DecimalFormat
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.models.format
import com.dalralix.models.toSecMinHour
import com.dalralix.uitheme.ShareWorkoutView
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.CustomStaticHeader
import com.dalralix.uitheme.toolbar.HeaderHeights
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.selbevo.uitheme.R
import java.util.Locale
import org.koin.compose.viewmodel.koinViewModel

/**
 * The `padding` argument is applied to the share view, not to the header column, and
 * `onNavigateBack` goes only to the header.
 */
@Composable
internal fun ShareWorkoutScreen(
    padding: PaddingValues,
    onNavigateBack: () -> Unit,
    shareScreen: (Uri, String) -> Unit
) {
    val vm: ShareWorkoutViewModel = koinViewModel()
    // Collection pauses while the lifecycle is below STARTED, so `state` keeps its last value
    // until collection resumes.
    val state by vm.state.collectAsStateWithLifecycle()

    val header = stringResource(R.string.share_workout_title)
    // The header's content lambda supplies the modifier `it`, and the column adds bottom padding
    // equal to `deviceBottomNavigationHeight()` on top of it.
    CustomStaticHeader(onNavigateBack, HeaderHeights.CUSTOM, header) {
        Column(
            modifier = it.padding(bottom = deviceBottomNavigationHeight()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null banner reference leaves `imageView` null. All three image kinds load WEBP
            // with `allowHardware = false`.
            val bannerContent = state.episodeBanner?.let { ref ->
                @Composable { m: Modifier, scale: ContentScale ->
                    ImageLoaderView(
                        descriptor = ImageAssetDescriptor(
                            identifier = ref,
                            sizeProfile = ImageSizeProfile.FULL_WIDTH,
                            format = NcsImageFormat.WEBP,
                        ),
                        modifier = m,
                        contentScale = scale,
                        allowHardware = false,
                    )
                }
            }
            // There is one lambda per icon, kept in list order. Each icon wraps `artwork.ref` in
            // `Identifier.NcsAsset`, whereas the banners already hold identifiers. A null icon
            // list becomes an empty list, so `characterIcons` is never null.
            val iconContents = state.episodeIcons?.let { icons ->
                icons.map { icon ->
                    @Composable { m: Modifier, scale: ContentScale, align: Alignment ->
                        ImageLoaderView(
                            descriptor = ImageAssetDescriptor(
                                identifier = Identifier.NcsAsset(icon.artwork.ref),
                                sizeProfile = ImageSizeProfile.H75,
                                format = NcsImageFormat.WEBP,
                            ),
                            modifier = m,
                            contentScale = scale,
                            alignment = align,
                            allowHardware = false,
                        )
                    }
                }
            } ?: emptyList()
            // The brand banner uses the `H75` size profile, like the icons, while the main banner
            // uses `FULL_WIDTH`.
            val brandBannerContent = state.episodeBrandBanner?.let { ref ->
                @Composable { m: Modifier, scale: ContentScale ->
                    ImageLoaderView(
                        descriptor = ImageAssetDescriptor(
                            identifier = ref,
                            sizeProfile = ImageSizeProfile.H75,
                            format = NcsImageFormat.WEBP,
                        ),
                        modifier = m,
                        contentScale = scale,
                        allowHardware = false,
                    )
                }
            }

            // Entries are added in a fixed order (distance, time, pace), each only when its state
            // value is non-null. For example, with only duration and pace set, the list holds two
            // pairs: time first, then pace.
            val stats = buildList {
                state.distance?.let { metres ->
                    val unit = state.unit ?: DistanceUnit.KILOMETERS
                    // The `"0.00"` pattern always shows two fraction digits.
                    val formatted = metres.format(unit, DecimalFormat("0.00"))
                    // Only `MILES` selects the miles label; any other unit gets the kilometer
                    // label. Labels are uppercased in the default locale.
                    val label = stringResource(if (unit == DistanceUnit.MILES) R.string.run_distance_label_mi else R.string.run_distance_label_km).uppercase(Locale.getDefault())
                    add(formatted to label)
                }
                state.duration?.let { ms ->
                    val formatted = ms.toSecMinHour()
                    val label = stringResource(R.string.global_time).uppercase(Locale.getDefault())
                    add(formatted to label)
                }
                state.pace?.let { paceMs ->
                    val unit = state.unit ?: DistanceUnit.KILOMETERS
                    // Pace is formatted with the unit overload of `toSecMinHour`, unlike duration,
                    // which uses no unit.
                    val formatted = paceMs.toSecMinHour(unit)
                    val label = stringResource(R.string.global_pace).uppercase(Locale.getDefault())
                    add(formatted to label)
                }
            }
            // A missing title becomes an empty string, and that same value fills the fallback
            // share text.
            val title = state.title?.default ?: ""
            // `distanceUnitIsKm` is true when the unit is null or metric, because `null != false`
            // holds. It is false only when `isMetric()` returns false.
            ZrxTheme.ShareWorkoutView(
                modifier = Modifier.padding(padding),
                imageView = bannerContent,
                characterIcons = iconContents,
                storyIcon = brandBannerContent,
                metrics = stats,
                workoutName = title,
                workoutSerieName = state.parentName ?: "",
                // The custom share text is only used for a completed episode; otherwise fall back to the generic text
                shareText = state.shareText?.default
                    ?.takeIf { state.episodeCompleted && it.isNotBlank() }
                    ?: stringResource(R.string.share_text_played, title),
                distanceUnitIsKm = state.unit?.isMetric() != false,
                speedpoints = state.speedPoints,
                splitMarkerPoints = state.splitMarkerPoints,
                shareScreen = shareScreen,
            )
        }
    }
}
