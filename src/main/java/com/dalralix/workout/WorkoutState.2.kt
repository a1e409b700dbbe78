/*
 * Builds the workout detail screen's view state from a WorkoutState during composition, resolving
 * string resources and wrapping image identifiers in composable lambdas. mapToViewState is the
 * entry point. It reads the state's fields and hands timeline entries to the WorkoutEvent helpers
 * for titles, text, icons and elapsed time. It also builds the edit dialogs' picker columns with
 * getDurationPickers and getDistancePickers. Every function here is @Composable because it calls
 * stringResource, pluralStringResource or painterResource, so none of them can run outside
 * composition. The callback parameters go straight into the view state, and the distance, duration
 * and steps handlers are also wired to their metric tiles.
 */
package com.dalralix.workout

import android.icu.text.DecimalFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.models.Brand
import com.dalralix.models.format
import com.dalralix.models.toFullDateTime
import com.dalralix.models.toSecMinHour
import com.dalralix.models.toShortDuration
import com.dalralix.models.toTime
import com.dalralix.models.utils.getLocalizedString
import com.dalralix.models.utils.getWorkoutDurationText
import com.dalralix.uitheme.EditPicker
import com.dalralix.uitheme.LeaderboardIncluded
import com.dalralix.uitheme.MetricEditor
import com.dalralix.uitheme.MetricPicker
import com.dalralix.uitheme.TrainingPlanIncluded
import com.dalralix.uitheme.WorkoutCollectible
import com.dalralix.uitheme.WorkoutMetric
import com.dalralix.uitheme.WorkoutTimelineEvent
import com.dalralix.uitheme.WorkoutViewState
import com.dalralix.uitheme.ZrxButtonRed
import com.dalralix.uitheme.ZrxGrayDivider
import com.dalralix.uitheme.ZrxNearBlack
import com.dalralix.uitheme.ZrxSupplyBlue
import com.dalralix.uitheme.ZrxSupplyGreen
import com.dalralix.uitheme.ZrxSupplyOrange
import com.dalralix.uitheme.ZrxSupplyPink
import com.dalralix.uitheme.ZrxSupplyRed
import com.dalralix.uitheme.ZrxSupplyYellow
import com.selbevo.uitheme.R
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * Maps every field in one pass on each call. Nullable state fields become null sections, empty
 * strings or missing metrics rather than errors. Images are not loaded here: each is returned as a
 * lambda that the UI invokes later with its own modifier and content scale.
 */
@Composable
fun WorkoutState.mapToViewState(
    onclickUpgrade: () -> Unit,
    onCollectibleSelected: (String) -> Unit,
    onClickMap: () -> Unit,
    onBackArrowClicked: () -> Unit,
    onClickEdit: () -> Unit,
    onClickDelete: () -> Unit,
    onDeleteClicked: () -> Unit,
    onDismissClicked: () -> Unit,
    onClickDistance: () -> Unit,
    onClickDuration: () -> Unit,
    onClickSteps: () -> Unit,
    onClickShareWorkout: () -> Unit,
    onEditDistanceDismissed: (List<Int>) -> Unit,
    onEditDurationDismissed: (List<Int>) -> Unit,
    onEditStepsDismissed: (Int) -> Unit,
    onLeaderboardSelectionUpdated: (Boolean) -> Unit,
    onTrainingSelectionUpdated: (Boolean) -> Unit,
    onClickUploadToHealthConnect: () -> Unit,
): WorkoutViewState {
    // These are read into locals so the nested lambdas and let blocks below can use plain names
    // instead of going through the receiver.
    val includeInPlan = includedInTrainingPlan
    val editModeEnabled = this.editModeEnabled
    // A null banner identifier gives a null banner. Otherwise the lambda loads a full-width WEBP,
    // while the brand banner below uses the H75 profile.
    return WorkoutViewState(
        episodeBanner = episodeBanner?.let { banner ->
            { modifier, contentScale ->
                ImageLoaderView(
                    descriptor = ImageAssetDescriptor(
                        identifier = banner,
                        sizeProfile = ImageSizeProfile.FULL_WIDTH,
                        format = NcsImageFormat.WEBP,
                    ),
                    modifier = modifier,
                    contentScale = contentScale,
                )
            }
        },
        episodeBrandBanner = episodeBrandBanner?.let { banner ->
            { modifier, contentScale ->
                ImageLoaderView(
                    descriptor = ImageAssetDescriptor(
                        identifier = banner,
                        sizeProfile = ImageSizeProfile.H75,
                        format = NcsImageFormat.WEBP,
                    ),
                    modifier = modifier,
                    contentScale = contentScale,
                )
            }
        },
        speedPoints = speedPoints,
        splitMarkerPoints = splitMarkerPoints,
        title = getLocalizedString(title).text.orEmpty(),
        subtitle = "${runStarted.toFullDateTime()} - ${runEnded.toTime()}",
        metrics = listOfNotNull(
            distance?.let {
                // listOfNotNull drops each metric whose source value is null, so the list holds
                // one to six entries, and steps is always present. Distance is shown with two
                // decimals, so 5.678 in the chosen unit reads 5.68.
                WorkoutMetric(
                    title = stringResource(id = R.string.global_distance),
                    text = it.format(unit, DecimalFormat("0.00")),
                    subtitle = when (unit) {
                        // Only miles gets the mile label. Kilometers and any other unit both get
                        // the kilometre label.
                        DistanceUnit.MILES -> stringResource(id = R.string.run_distance_label_mi)
                        DistanceUnit.KILOMETERS -> stringResource(id = R.string.run_distance_label_km)
                        else -> stringResource(id = R.string.run_distance_label_km)
                    },
                    color = Color.ZrxSupplyBlue,
                    editable = editModeEnabled,
                    onClickEdit = onClickDistance,
                )
            },
            duration?.let {
                // Duration and distance tiles are editable only in edit mode, and tapping them
                // calls the same handlers that are passed through to the view state.
                WorkoutMetric(
                    title = stringResource(id = R.string.runLogs_totalTime),
                    text = it.toSecMinHour(),
                    color = Color.ZrxSupplyYellow,
                    editable = editModeEnabled,
                    onClickEdit = onClickDuration,
                )
            },
            supplies?.let {
                // Supplies and chases are shown as raw numbers and, unlike distance, duration and
                // steps, are never editable.
                WorkoutMetric(
                    title = stringResource(id = R.string.global_supplies),
                    text = "$it",
                    color = Color.ZrxSupplyPink
                )
            },
            chases?.let {
                WorkoutMetric(
                    title = stringResource(id = R.string._todo_chases_escaped),
                    text = "$it",
                    color = Color.ZrxSupplyRed,
                )
            },
            pace?.let {
                // Pace is formatted per the selected unit, and its subtitle uses the same
                // miles-or-kilometres rule as distance.
                WorkoutMetric(
                    title = stringResource(id = R.string.global_averagePaceShort_format),
                    text = it.toSecMinHour(unit),
                    subtitle = when (unit) {
                        DistanceUnit.MILES -> stringResource(id = R.string.run_distance_label_mi)
                        else -> stringResource(id = R.string.run_distance_label_km)
                    },
                    color = Color.ZrxSupplyGreen
                )
            },
            WorkoutMetric(
                title = stringResource(id = R.string.global_steps),
                text = steps?.toString() ?: "-",
                color = Color.ZrxSupplyOrange,
                editable = editModeEnabled,
                onClickEdit = onClickSteps
            )
        ),
        splitsPaceSeconds = splitsPace.map { pace ->
            pace.toSecMinHour(unit) to pace.getDuration(unit.asDistance).toDouble(DurationUnit.SECONDS)
        },
        showUpsellSections = showUpgradeSection,
        upsellHeader = when (episodeBrand) {
            // The when is exhaustive over Brand plus null, so adding a Brand value stops this from
            // compiling until a branch is added. Two brands share one advert title, and a null
            // brand gives an empty header.
            Brand.NEW_ADVENTURES -> stringResource(id = R.string._todo_Workout_Advert_title)
            Brand.ABELTOWN -> stringResource(id = R.string._todo_Workout_Advert_title)
            Brand.MARVEL -> stringResource(id = R.string.unlock_marvel_move)
            null -> ""
        },
        upsellBody = when (episodeBrand) {
            // Only one brand gets body text. Every other brand and a null brand give an empty
            // body.
            Brand.NEW_ADVENTURES, Brand.MARVEL -> ""
            Brand.ABELTOWN -> stringResource(id = R.string._todo_Workout_Advert_body)
            null -> ""
        },
        trainingPlanIncluded = if (episodeIsRun) {
            // The training plan section appears only for run episodes with an enrolled plan.
            // Without a next workout, the caption is an empty string rather than null.
            enrolledTrainingPlan?.let {
                TrainingPlanIncluded(
                    title = stringResource(
                        id = R.string.runLogs_trainingPlanTitle_format,
                        getLocalizedString(it.title).text.orEmpty(),
                    ),
                    caption = nextTrainingWorkout?.let { nextWorkout ->
                        stringResource(
                            id = R.string.runLogs_trainingPlanCaption_format,
                            nextWorkout.daysIdeal,
                            nextWorkout.getWorkoutDurationText().orEmpty(),
                        )
                    } ?: "",
                    included = includeInPlan,
                    onSelectionUpdated = onTrainingSelectionUpdated,
                )
            }
        } else {
            // Non-run episodes never get a training plan section, even when a plan is enrolled.
            null
        },
        leaderboardIncluded = if (showLeaderboardSection) {
            // The leaderboard section is either omitted entirely or shown with the current toggle
            // value.
            LeaderboardIncluded(
                included = leaderboardEnabled,
                onSelectionUpdated = onLeaderboardSelectionUpdated,
            )
        } else {
            null
        },
        collectibles = timelineEvents.map { listOf(it.firstEvent) + it.list }.flatten()
            .filter { it.eventType == EventTypePrioritized.ARTEFACT }
            .map {
                // Each timeline group is flattened to its first event followed by its grouped
                // events, and only ARTEFACT events are kept. A missing id becomes an empty string.
                // Passing an empty list to getInfo always yields the event's own info text.
                WorkoutCollectible(
                    id = it.id ?: "",
                    getImage = it.artworkIdentifier.getArtworkImage(),
                    title = it.getInfo(emptyList()),
                    body = getLocalizedString(it.description).text.orEmpty()
                )
            },
        timeline = timelineEvents.mapIndexed { index, event ->
            WorkoutTimelineEvent(
                elapsedTime = if (index == 0) {
                    // The first entry shows the clock time at which it started. Later entries show
                    // elapsed time relative to the previous group's first event, not the previous
                    // grouped event.
                    event.firstEvent.startTime.time.toTime()
                } else {
                    // This may return an empty string, in which case the entry shows no elapsed
                    // label. See getElapsedTime for when that happens.
                    event.firstEvent.getElapsedTime(timelineEvents[index - 1].firstEvent)
                },
                icon = event.firstEvent.getIcon(episodeBrand),
                title = event.firstEvent.getTitle(
                    timelineGroupedEvents = event.list.toList(),
                ),
                description = event.firstEvent.getInfo(
                    timelineGroupedEvents = event.list.toList()
                ),
                groupedIcons = event.list.getGroupedImages()
            )
        },
        isMetric = unit.isMetric,
        editModeEnabled = editModeEnabled,
        showDeleteDialog = showDeleteDialog,
        onclickUpgrade = onclickUpgrade,
        onCollectibleSelected = onCollectibleSelected,
        onClickMap = onClickMap,
        onClickBackArrow = onBackArrowClicked,
        onClickEdit = onClickEdit,
        onClickDelete = onClickDelete,
        onDeleteClicked = onDeleteClicked,
        onDismissClicked = onDismissClicked,
        onClickDistance = onClickDistance,
        onClickDuration = onClickDuration,
        onClickSteps = onClickSteps,
        onClickUploadToHealthConnect = onClickUploadToHealthConnect,
        onClickShareWorkout = onClickShareWorkout,
        editDurationDialog = if (showEditDurationDialog && duration != null) {
            // The dialog is built only when its flag is set and the value exists, so duration is
            // non-null at the !! because of the condition.
            MetricPicker(
                pickerValues = duration!!.getDurationPickers(),
                onEditDurationDismissed = onEditDurationDismissed
            )
        } else null,
        editDistanceDialog = if (showEditDistanceDialog && distance != null) {
            // The distance handler is passed through MetricPicker's parameter named
            // onEditDurationDismissed, the only callback slot that constructor takes here.
            MetricPicker(
                pickerValues = distance!!.getDistancePickers(unit),
                onEditDurationDismissed = onEditDistanceDismissed
            )
        } else null,
        editStepsDialog = if (showEditStepsDialog) {
            // Unknown steps open the editor at 0, and the label is the lowercased steps string.
            MetricEditor(
                value = "${steps ?: 0}",
                label = stringResource(R.string.global_steps).lowercase(),
                onEditValueDismissed = onEditStepsDismissed
            )
        } else null
    )
}

/**
 * For SUPPLY events, the plural count adds the grouped events' quantities to this event's own. For
 * example, own 3 with grouped 2 and 5 gives 10. The count is used even when the group is empty, so
 * a lone event still gets a pluralised title.
 */
@Composable
fun WorkoutEvent.getTitle(
    timelineGroupedEvents: List<WorkoutEvent>
): String = when (eventType) {
    EventTypePrioritized.SUPPLY -> pluralStringResource(
        id = com.selbevo.uitheme.R.plurals.suppliesCollected_plural,
        count = (timelineGroupedEvents.sumOf { it.suppliesQuantity }
                + suppliesQuantity)
    )

    else -> title
}

/**
 * Unlike getTitle, this switches to the summed text only when the group is non-empty. A lone
 * SUPPLY event, or any other type, keeps its own info string.
 */
@Composable
fun WorkoutEvent.getInfo(
    timelineGroupedEvents: List<WorkoutEvent>
): String = if (timelineGroupedEvents.isNotEmpty() &&
    eventType == EventTypePrioritized.SUPPLY) {
    stringResource(
        id = R.string._todo_supplies_collected,
        timelineGroupedEvents.sumOf { it.suppliesQuantity } + suppliesQuantity
    )
} else {
    info
}

/**
 * With an icon identifier, the lambda loads that image over a background colour. Without one, it
 * draws a fixed 48dp grey rounded placeholder whose drawable depends only on the event type.
 */
@Composable
fun WorkoutEvent.getIcon(
    brand: Brand?
): @Composable (Modifier, ContentScale) -> Unit = iconIdentifier?.let { icon ->
    { modifier, contentScale ->
        ImageLoaderView(
            descriptor = ImageAssetDescriptor(
                identifier = icon,
                sizeProfile = ImageSizeProfile.H75,
                format = NcsImageFormat.WEBP,
            ),
            modifier = modifier
                .background(
                    iconColor ?: when (brand) {
                        // The event's own iconColor always wins. The brand colour applies only
                        // when that is null, and a null or unlisted brand gives a transparent
                        // background.
                        Brand.MARVEL -> Color.ZrxNearBlack
                        Brand.ABELTOWN -> Color.ZrxButtonRed
                        else -> Color.Transparent
                    },
                ),
            contentScale = contentScale,
        )
    }
} ?: { modifier, contentScale ->
    Image(
        modifier = modifier
            .size(48.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color.ZrxGrayDivider)
            .padding(vertical = 8.dp),
        painter = painterResource(
            when (eventType) {
                // PAUSE events get the pause drawable. Every other type without an icon shares the
                // default shape.
                EventTypePrioritized.PAUSE -> R.drawable.ic_baseline_pause_24
                else -> com.selbevo.uitheme.R.drawable.playing_clip_shape
            }
        ),
        contentScale = contentScale,
        contentDescription = null
    )
}

/**
 * Comparison is done in whole minutes. The label is empty when this event is under one minute in,
 * or falls in the same minute as the previous one. For example, 2m50s after 2m10s gives "", while
 * 3m05s after 2m50s gives "+ " followed by the short duration.
 */
@Composable
fun WorkoutEvent.getElapsedTime(
    previousTimeLineEvent: WorkoutEvent
): String {
    val timeDuration: Duration = startTime.duration
    return if (timeDuration.inWholeMinutes == 0L ||
        timeDuration.inWholeMinutes == previousTimeLineEvent.startTime.duration.inWholeMinutes
    ) {
        ""
    } else "+ ${
        timeDuration.toShortDuration()
    }"
}

/**
 * Events without an icon identifier are skipped, so the result can be shorter than the list. There
 * is no brand fallback here: a missing iconColor is transparent.
 */
@Composable
fun List<WorkoutEvent>.getGroupedImages(): List<@Composable (Modifier, ContentScale) -> Unit> {
    return mapNotNull {
        it.iconIdentifier?.let { id ->
            { modifier, contentScale ->
                ImageLoaderView(
                    descriptor = ImageAssetDescriptor(
                        identifier = id,
                        sizeProfile = ImageSizeProfile.H75,
                        format = NcsImageFormat.WEBP,
                    ),
                    modifier = modifier
                        .background(
                            it.iconColor ?: Color.Transparent
                        ),
                    contentScale = contentScale,
                )
            }
        }
    }
}

/**
 * A null identifier yields a lambda that draws nothing, so each collectible always gets a callable
 * image.
 */
@Composable
fun Identifier.NcsAsset?.getArtworkImage(): @Composable (Modifier, ContentScale) -> Unit =
    this?.let {
        { modifier, contentScale ->
            ImageLoaderView(
                descriptor = ImageAssetDescriptor(
                    identifier = it,
                    sizeProfile = ImageSizeProfile.H75,
                    format = NcsImageFormat.WEBP,
                ),
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    } ?: {_,_ ->}

/**
 * The picker columns are hours, minutes and seconds as two-digit strings. Hours is the whole-hour
 * total rather than a component, so 1h05m09s gives 01, 05 and 09.
 */
@Composable
fun Duration.getDurationPickers(): List<EditPicker> {
    val hours = inWholeHours
    val minutes = minutesComponent
    val seconds = secondsComponent
    val millis = nanosecondsComponent / 10000000
    return mutableListOf<EditPicker>().apply {
        // The first two columns end with a colon divider and the seconds column has none, giving
        // an hh:mm:ss layout. Hour options run 00 to 23, and minute and second options run 00 to
        // 59.
        add(
            EditPicker(
                selectedValue = DecimalFormat("00").format(hours),
                dividerLabel = ":",
                values = (0..23).map { DecimalFormat("00").format(it) }
            )
        )
        add(
            EditPicker(
                selectedValue = DecimalFormat("00").format(minutes),
                dividerLabel = ":",
                values = (0..59).map { DecimalFormat("00").format(it) }
            )
        )
        add(
            EditPicker(
                selectedValue = DecimalFormat("00").format(seconds),
                dividerLabel = "",
                values = (0..59).map { DecimalFormat("00").format(it) }
            )
        )
    }
}

@Composable
fun Distance.getDistancePickers(unit: DistanceUnit): List<EditPicker> {
    // The distance is rounded to hundredths, then whole units feed the first picker and the
    // hundredths feed the second. For example, 5.678 gives 05 and 68, and 3.25 gives 03 and 25.
    val totalHundredths = (toDouble(unit) * 100).roundToInt()
    val wholeUnits = totalHundredths / 100
    val decimalUnits = totalHundredths % 100
    val distancePicker1 = EditPicker(
        selectedValue = DecimalFormat("00").format(wholeUnits),
        dividerLabel = ".",
        values = (0..99).map { DecimalFormat("00").format(it) }
    )
    // The second column's divider is the lowercased unit name, chosen by isMetric, so any metric
    // unit reads as kilometres. The list order is whole units first, then hundredths.
    val distancePicker2 = EditPicker(
        selectedValue = DecimalFormat("00").format(decimalUnits),
        dividerLabel = stringResource(id = if (unit.isMetric) R.string.global_unit_kilometres else R.string.global_unit_miles).lowercase(),
        values = (0..99).map { DecimalFormat("00").format(it) }
    )
    return listOf(distancePicker1, distancePicker2)
}
