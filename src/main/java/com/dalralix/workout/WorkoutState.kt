/*
 * Holds the state of a finished workout's detail screen and turns it, during composition, into a
 * WorkoutViewState that the UI draws. mapToViewState reads every field once per recomposition. It
 * resolves string resources, wraps banner and icon identifiers in image-loading lambdas, and
 * builds the metric list, splits, collectibles and timeline entries. It also creates an edit
 * picker only while its dialog flag is set. The WorkoutEvent extensions shape each grouped
 * timeline entry, and the Duration and Distance extensions split a value into picker columns.
 * Every function here is @Composable because it calls stringResource or painterResource, so each
 * can only run inside a composition.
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
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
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
import kotlin.time.DurationUnit
import com.dalralix.googlemap.fullScreen.GoogleMapState
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsIcon
import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Energy
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.membership.MembershipState
import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.MarkerPoint
import com.dalralix.models.utils.SpeedPoint
import com.dalralix.models.utils.SplitSpeed
import com.dalralix.workout.share.ShareWorkoutState
import kotlin.time.Duration
import kotlinx.datetime.Instant

/**
 * Nullable metric fields mean the value is unknown, and the matching metric card is left out of
 * the view. The show* flags choose which dialogs and sections appear. runStarted and runEnded
 * default to Instant.DISTANT_PAST, so a state built without them still formats a time range.
 * splitsLocation and splitsSpeed are nullable but default to empty lists.
 */
data class WorkoutState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val googleMapState: GoogleMapState? = null,
    val membershipState: MembershipState? = null,
    val shareWorkoutState: ShareWorkoutState? = null,
    val unit: DistanceUnit = DistanceUnit.KILOMETERS,
    val title: LocalizedString? = null,
    val episodeBanner: Identifier.NcsAsset? = null,
    val speedPoints: List<SpeedPoint> = emptyList(),
    val splitMarkerPoints: List<MarkerPoint> = emptyList(),
    val distance: Distance? = null,
    val runStarted: Instant = Instant.DISTANT_PAST,
    val runEnded: Instant = Instant.DISTANT_PAST,
    val duration: Duration? = null,
    val pace: Pace? = null,
    val activeEnergyKj: Energy? = null,
    val steps: Int? = null,
    val supplies: Int? = null,
    val chases: Int? = null,
    val splitsPace: List<Pace> = emptyList(),
    val splitsLocation: List<GycRunRouteLocation>? = emptyList(),
    val splitsSpeed: List<SplitSpeed>? = emptyList(),
    val timelineEvents: List<GroupedTimelineEvents> = emptyList(),
    val showDeleteDialog: Boolean = false,
    val editModeEnabled: Boolean = false,
    val episodeBrand: Brand? = null,
    val episodeBrandBanner: Identifier.NcsAsset? = null,
    val showEditDistanceDialog: Boolean = false,
    val showEditDurationDialog: Boolean = false,
    val showEditStepsDialog: Boolean = false,
    val showUpgradeSection: Boolean = false,
    val showLeaderboardSection: Boolean = false,
    val leaderboardEnabled: Boolean = false,
    val enrolledTrainingPlan: NcsTrainingPlan? = null,
    val nextTrainingWorkout: NcsTrainingPlan.Workout? = null,
    val includedInTrainingPlan: Boolean = false,
    val workoutIdToBeAttachedTo: String? = null,
    val episodeIsRun: Boolean = true,
    val shareText: LocalizedString? = null,
    val episodeIcons: List<NcsIcon>? = null,
    val parentName: String? = null,
    val episodeCompleted: Boolean = false,
)

/**
 * Every callback is passed straight into the view state or into its metrics, pickers and toggles,
 * so this function holds no logic for user actions. The result is rebuilt on each recomposition
 * from the current field values. The metrics list keeps a fixed order, and the steps card is the
 * only metric that is always present. Splits pair each split pace's formatted text with that
 * pace's time over one unit of distance, in seconds.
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
    onEditStepsDismissed: (Int?) -> Unit,
    onLeaderboardSelectionUpdated: (Boolean) -> Unit,
    onTrainingSelectionUpdated: (Boolean) -> Unit,
    onClickUploadToHealthConnect: () -> Unit,
): WorkoutViewState {
    // Copied into locals so the nested TrainingPlanIncluded and WorkoutMetric builders below pass
    // these values under these names.
    val includeInPlan = includedInTrainingPlan
    val editModeEnabled = this.editModeEnabled
    // Both images are null when their banner identifier is null. Otherwise they are lambdas that
    // only start loading when the view calls them with its own modifier and content scale. The
    // background uses the FULL_WIDTH size profile and the brand icon uses H75.
    return WorkoutViewState(
        imageBackground = episodeBanner?.let { banner ->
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
        storyIcon = episodeBrandBanner?.let { banner ->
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
        title = title.getLocalizedString().text.orEmpty(),
        time = "${runStarted.toFullDateTime()} - ${runEnded.toTime()}",
        metrics = listOfNotNull(
            distance?.let {
                // listOfNotNull drops every metric whose source field is null. The distance card
                // is given a two-decimal pattern, so it always shows exactly two decimal places in
                // the chosen unit.
                WorkoutMetric(
                    title = stringResource(id = R.string.global_distance),
                    value = it.format(unit, DecimalFormat("0.00")),
                    unit = when (unit) {
                        // Only MILES gets the miles label; KILOMETERS and any other unit get the
                        // kilometres label.
                        DistanceUnit.MILES -> stringResource(id = R.string.run_distance_label_mi)
                        DistanceUnit.KILOMETERS -> stringResource(id = R.string.run_distance_label_km)
                        else -> stringResource(id = R.string.run_distance_label_km)
                    },
                    color = Color.ZrxSupplyBlue,
                    editModeEnabled = editModeEnabled,
                    onClick = onClickDistance,
                )
            },
            duration?.let {
                // Duration is one of the three editable metrics, along with distance and steps.
                // Tapping it calls onClickDuration, which is expected to raise
                // showEditDurationDialog.
                WorkoutMetric(
                    title = stringResource(id = R.string.runLogs_totalTime),
                    value = it.toSecMinHour(),
                    color = Color.ZrxSupplyYellow,
                    editModeEnabled = editModeEnabled,
                    onClick = onClickDuration,
                )
            },
            supplies?.let {
                // Supplies and chases get no editModeEnabled or onClick, so they stay read-only in
                // edit mode.
                WorkoutMetric(
                    title = stringResource(id = R.string.global_supplies),
                    value = "$it",
                    color = Color.ZrxSupplyPink
                )
            },
            chases?.let {
                WorkoutMetric(
                    title = stringResource(id = R.string._todo_chases_escaped),
                    value = "$it",
                    color = Color.ZrxSupplyRed,
                )
            },
            pace?.let {
                // Pace is labelled per mile or per kilometre, with every non-MILES unit treated as
                // kilometres. The steps card after it is always included and shows "-" when steps
                // is null.
                WorkoutMetric(
                    title = stringResource(id = R.string.global_averagePaceShort_format),
                    value = it.toSecMinHour(unit),
                    unit = when (unit) {
                        DistanceUnit.MILES -> stringResource(id = R.string.run_distance_label_mi)
                        else -> stringResource(id = R.string.run_distance_label_km)
                    },
                    color = Color.ZrxSupplyGreen
                )
            },
            WorkoutMetric(
                title = stringResource(id = R.string.global_steps),
                value = steps?.toString() ?: "-",
                color = Color.ZrxSupplyOrange,
                editModeEnabled = editModeEnabled,
                onClick = onClickSteps
            )
        ),
        splits = splitsPace.map { pace ->
            pace.toSecMinHour(unit) to pace.getDuration(unit.asDistance).toDouble(DurationUnit.SECONDS)
        },
        showUpgrade = showUpgradeSection,
        upgradeTitle = when (episodeBrand) {
            // NEW_ADVENTURES and ABELTOWN share the same advert title. The when has no else
            // branch, so it must name every Brand case plus null.
            Brand.NEW_ADVENTURES -> stringResource(id = R.string._todo_Workout_Advert_title)
            Brand.ABELTOWN -> stringResource(id = R.string._todo_Workout_Advert_title)
            Brand.MARVEL -> stringResource(id = R.string.unlock_marvel_move)
            null -> ""
        },
        upgradeDescription = when (episodeBrand) {
            // Only ABELTOWN has an upgrade body; the other brands and a null brand get an empty
            // string.
            Brand.NEW_ADVENTURES, Brand.MARVEL -> ""
            Brand.ABELTOWN -> stringResource(id = R.string._todo_Workout_Advert_body)
            null -> ""
        },
        trainingPlanIncluded = if (episodeIsRun) {
            // The training plan toggle appears only for run episodes with an enrolled plan. When
            // nextTrainingWorkout is null, the caption is empty instead of being dropped.
            enrolledTrainingPlan?.let {
                TrainingPlanIncluded(
                    title = stringResource(
                        id = R.string.runLogs_trainingPlanTitle_format,
                        it.title.getLocalizedString().text.orEmpty(),
                    ),
                    description = nextTrainingWorkout?.let { nextWorkout ->
                        stringResource(
                            id = R.string.runLogs_trainingPlanCaption_format,
                            nextWorkout.daysIdeal,
                            nextWorkout.getWorkoutDurationText().orEmpty(),
                        )
                    } ?: "",
                    checked = includeInPlan,
                    onCheckedChanged = onTrainingSelectionUpdated,
                )
            }
        } else {
            // Non-run episodes never offer the training plan toggle, even when a plan is enrolled.
            null
        },
        leaderboardIncluded = if (showLeaderboardSection) {
            // The leaderboard toggle appears only when showLeaderboardSection is set. Its checked
            // state comes from leaderboardEnabled.
            LeaderboardIncluded(
                checked = leaderboardEnabled,
                onCheckedChanged = onLeaderboardSelectionUpdated,
            )
        } else {
            null
        },
        collectibles = timelineEvents.map { listOf(it.firstEvent) + it.list }.flatten()
            .filter { it.eventType == EventTypePrioritized.ARTEFACT }
            .map {
                // Collectibles are found by flattening every group into its first event followed
                // by its grouped events, then keeping only ARTEFACT events. A null id becomes an
                // empty string. getInfo gets an empty list, so it returns the event's own info
                // text.
                WorkoutCollectible(
                    id = it.id ?: "",
                    icon = it.artworkIdentifier.getArtworkImage(),
                    title = it.getInfo(emptyList()),
                    description = it.description.getLocalizedString().text.orEmpty()
                )
            },
        timelineEvents = timelineEvents.mapIndexed { index, event ->
            WorkoutTimelineEvent(
                timeStamp = if (index == 0) {
                    // The first group shows the clock time its first event started at.
                    event.firstEvent.startTime.time.toTime()
                } else {
                    // Each later group shows the time since the previous group's first event,
                    // which can be an empty string (see getElapsedTime).
                    event.firstEvent.getElapsedTime(timelineEvents[index - 1].firstEvent)
                },
                image = event.firstEvent.getIcon(episodeBrand),
                title = event.firstEvent.getTitle(
                    timelineGroupedEvents = event.list.toList(),
                ),
                info = event.firstEvent.getInfo(
                    timelineGroupedEvents = event.list.toList()
                ),
                groupedImages = event.list.getGroupedImages()
            )
        },
        distanceUnitsIsKm = unit.isMetric(),
        editModeEnabled = editModeEnabled,
        showDeleteDialog = showDeleteDialog,
        onclickUpgrade = onclickUpgrade,
        onCollectibleSelected = onCollectibleSelected,
        onClickMap = onClickMap,
        onBackArrowClicked = onBackArrowClicked,
        onClickEdit = onClickEdit,
        onClickDelete = onClickDelete,
        onDeleteClicked = onDeleteClicked,
        onDismissClicked = onDismissClicked,
        onClickDistance = onClickDistance,
        onClickDuration = onClickDuration,
        onClickSteps = onClickSteps,
        onClickUploadToHealthConnect = onClickUploadToHealthConnect,
        onClickShareWorkout = onClickShareWorkout,
        editDurationPicker = if (showEditDurationDialog && duration != null) {
            // The duration picker exists only while its dialog flag is set and a duration is
            // known. The null check in the condition is what the !! relies on.
            MetricPicker(
                editPickersList = duration!!.getDurationPickers(),
                onEditDismissed = onEditDurationDismissed
            )
        } else null,
        editDistancePicker = if (showEditDistanceDialog && distance != null) {
            // Same rule as the duration picker: no distance picker without a distance. The picker
            // columns are built in the current display unit.
            MetricPicker(
                editPickersList = distance!!.getDistancePickers(unit),
                onEditDismissed = onEditDistanceDismissed
            )
        } else null,
        editStepsPicker = if (showEditStepsDialog) {
            // Steps are edited as free text rather than with pickers; a null step count starts the
            // editor at 0.
            MetricEditor(
                value = "${steps ?: 0}",
                label = stringResource(R.string.global_steps).lowercase(),
                onEditDismissed = onEditStepsDismissed
            )
        } else null
    )
}

/**
 * For SUPPLY events, the title is a plural form chosen by the total quantity of the group. For
 * example, an event holding 3 with grouped events holding 2 and 4 gives a count of 9. Only the
 * count is passed, so the plural string gets no format arguments. Every other event type keeps its
 * own title.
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
 * Gives the summed supply quantity only for a SUPPLY event that has grouped events. A lone SUPPLY
 * event, or any other type, keeps its own info text. With a group of 1 plus own 5, the string is
 * formatted with 6.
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
 * With an icon identifier, the image loads at H75. Its background is iconColor when set, otherwise
 * near-black for MARVEL, red for ABELTOWN and transparent for any other or null brand. Without an
 * identifier, it falls back to a 48dp rounded gray tile holding a local drawable: the pause glyph
 * for PAUSE events and the clip shape for every other type.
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
                EventTypePrioritized.PAUSE -> R.drawable.ic_baseline_pause_24
                else -> com.selbevo.uitheme.R.drawable.playing_clip_shape
            }
        ),
        contentScale = contentScale,
        contentDescription = null
    )
}

/**
 * Both this event's and the previous event's offsets are compared in whole minutes. The label is
 * empty when this event is under a minute in, or in the same minute as the previous one. For
 * example, 12m30s after 12m05s gives "", while 14m after 12m gives "+ " followed by the short form
 * of 14m.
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
 * Events without an icon identifier are skipped, so the result can be shorter than the list and
 * its indices need not match it. Each icon's background is its iconColor or transparent, with no
 * brand fallback.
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
 * A null identifier gives an empty composable instead of null, so every collectible always has an
 * icon lambda to call.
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
 * Splits the duration into hours, minutes and seconds columns, each formatted to two digits.
 * toComponents returns the minutes within the hour and the seconds within the minute. For example,
 * 3725 seconds gives hours 01, minutes 02 and seconds 05.
 */
@Composable
fun Duration.getDurationPickers(): List<EditPicker> {
    val hours = inWholeHours
    val minutes = toComponents { _, m, _, _ -> m }
    val seconds = toComponents { _, _, sec, _ -> sec }
    val millis = toComponents { _, _, _, ns -> ns } / 10000000
    // Columns are added in the order hours, minutes, seconds. The first two are followed by a ':'
    // divider and the last by no label. Hours offer 00 to 23, while minutes and seconds offer 00
    // to 59.
    return mutableListOf<EditPicker>().apply {
        add(
            EditPicker(
                value = DecimalFormat("00").format(hours),
                dividerLabel = ":",
                range = (0..23).map { DecimalFormat("00").format(it) }
            )
        )
        add(
            EditPicker(
                value = DecimalFormat("00").format(minutes),
                dividerLabel = ":",
                range = (0..59).map { DecimalFormat("00").format(it) }
            )
        )
        add(
            EditPicker(
                value = DecimalFormat("00").format(seconds),
                dividerLabel = "",
                range = (0..59).map { DecimalFormat("00").format(it) }
            )
        )
    }
}

/**
 * Gives two columns for the distance in the given unit: whole units, then hundredths. Both columns
 * offer 00 to 99. The divider after the second column is the lowercased unit name.
 */
@Composable
fun Distance.getDistancePickers(unit: DistanceUnit): List<EditPicker> {
    // The distance rounded to hundredths is split into whole units for the first picker and
    // hundredths for the second. For example, 5.678 gives 05 and 68, and 3.25 gives 03 and 25.
    val wholeUnits = (toDouble(unit) * 100).roundToInt() / 100
    // Both parts come from the same rounded hundredths value, so a carry moves into the whole
    // units. For example, 9.999 becomes 1000 hundredths, which gives 10 and 00, not 09 and 100.
    val decimalUnits = (toDouble(unit) * 100).roundToInt() % 100
    // The "." divider sits between the whole-unit and hundredths columns, so the pair reads as a
    // decimal number.
    val wholeUnitsPicker = EditPicker(
        value = DecimalFormat("00").format(wholeUnits),
        dividerLabel = ".",
        range = (0..99).map { DecimalFormat("00").format(it) }
    )
    // The label reads kilometres for metric units and miles otherwise, matching how isMetric
    // selects the unit elsewhere in this mapping.
    val hundredthsPicker = EditPicker(
        value = DecimalFormat("00").format(decimalUnits),
        dividerLabel = stringResource(id = if (unit.isMetric()) R.string.global_unit_kilometres else R.string.global_unit_miles).lowercase(),
        range = (0..99).map { DecimalFormat("00").format(it) }
    )
    // Whole units come first, then hundredths; onEditDistanceDismissed receives its List<Int> from
    // this pair of pickers.
    return listOf(wholeUnitsPicker, hundredthsPicker)
}
