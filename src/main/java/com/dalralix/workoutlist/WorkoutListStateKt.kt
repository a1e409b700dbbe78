/*
 * Turns a WorkoutListState into the WorkoutListViewState that the list UI renders, keeping the
 * order of groups and of workouts within them. For each workout it builds optional image-loading
 * lambdas, chooses distance or duration text, and formats the start time as a weekday or a date,
 * depending on isOneWeekOld. Delete state comes from recordIdToDelete, and the event callbacks
 * pass through unchanged.
 */
package com.dalralix.workoutlist

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.models.toShortDuration
import com.dalralix.models.toSimpleDate
import com.dalralix.models.toStringShort
import com.dalralix.models.toWeekday
import com.dalralix.models.utils.getLocalizedString
import com.dalralix.uitheme.WorkoutGroupItem
import com.dalralix.uitheme.WorkoutListItem
import com.dalralix.uitheme.WorkoutListViewState

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * Day threshold for isOneWeekOld: once the elapsed whole days reach this count, the start time is
 * shown as a date instead of a weekday.
 */
const val WEEK_DAYS = 7

/**
 * Groups are built from totalWorkoutGroups, and showDeleteDialog is true exactly when
 * recordIdToDelete is non-null.
 */
@Composable
internal fun WorkoutListState.mapToViewState(
    onItemSelect: (String) -> Unit,
    onItemDelete: (String) -> Unit,
    onConfirmDelete: () -> Unit,
    onDismissDelete: () -> Unit,
    onPullToRefresh: () -> Unit,
    startPaginating: () -> Unit
) = WorkoutListViewState(
    workoutGroups = totalWorkoutGroups.map { group ->
        val groupTitle = group.groupTitle
        // The banner lambda exists only when bannerIdentifier is non-null; it captures that
        // identifier and asks ImageLoaderView for the H75 WEBP variant, with the modifier and
        // scale supplied by the item.
        val workouts = group.workouts.map { workout ->



            val bannerProvider: (@Composable (modifier: Modifier, contentScale:
            ContentScale) -> Unit)? =
                workout.bannerIdentifier?.let {
                    {modifier: Modifier, contentScale: ContentScale ->
                            ImageLoaderView(
                                descriptor = ImageAssetDescriptor(
                                    it,
                                    sizeProfile = ImageSizeProfile.H75,
                                    format = NcsImageFormat.WEBP
                                ),
                                modifier = modifier,
                                contentScale = contentScale
                            )
                    }

                }
            // The brand logo follows the same pattern, keyed on brandLogoIdentifier.
            val brandLogoProvider: (@Composable (modifier: Modifier, contentScale:
            ContentScale) -> Unit)? =
            workout.brandLogoIdentifier?.let {
                    {modifier: Modifier, contentScale: ContentScale ->
                        ImageLoaderView(
                            descriptor = ImageAssetDescriptor(
                                it,
                                sizeProfile = ImageSizeProfile.H75,
                                format = NcsImageFormat.WEBP
                            ),
                            modifier = modifier,
                            contentScale = contentScale
                        )
                    }
                }
            // The title falls back to an empty string when there is no localized text, and the
            // description uses the distance in the state's distanceUnit, falling back to the
            // duration only when no distance is set. Only the row whose recordId equals
            // recordIdToDelete is marked as swiped.
            WorkoutListItem(
                workoutId = workout.recordId,
                // Without an asset nothing is drawn
                imageView = bannerProvider ?: { _, _ -> },
                brandLogo = brandLogoProvider ?: { _, _ -> },
                title = workout.missionTitle.getLocalizedString().text ?: "",
                description = workout.distance?.toStringShort(distanceUnit)
                    ?: workout.duration.toShortDuration(),
                timestamp = if (workout.timeStarted.isOneWeekOld()){
                     // Started fewer than seven whole days ago, so it is shown as a weekday.
                     workout.timeStarted.toWeekday()
                }else{
                    // Started seven or more whole days ago, so it is shown as a simple date.
                    workout.timeStarted.toSimpleDate()
                },
                swiped = recordIdToDelete == workout.recordId
            )
        }
        WorkoutGroupItem(
            groupTitle = groupTitle,
            workouts = workouts
        )
    },
    canPaginate = canPaginate,
    listState = listState,
    onItemSelect = onItemSelect,
    onItemDelete = onItemDelete,
    isRefreshing = isRefreshing,
    onRefresh = onPullToRefresh,
    showDeleteDialog = recordIdToDelete != null,
    onConfirmDelete = onConfirmDelete,
    onDismissDelete = onDismissDelete,
    startPaginating = startPaginating
)

// True while the instant lies less than a full week in the past
fun Instant.isOneWeekOld(): Boolean{
   // inWholeDays truncates, so 6 days 23 hours gives 6 and returns true, while exactly 7 days
   // gives false; a future instant gives a negative count and also returns true.
   return (Clock.System.now().minus(this)).inWholeDays < WEEK_DAYS
}
