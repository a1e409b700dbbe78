/*
 * Builds a workout detail screen in Jetpack Compose from a single WorkoutViewState. Data flows one
 * way: WorkoutView reads the state's fields and passes values and callbacks down to section
 * composables, and user actions come back only through those callbacks, so no section changes the
 * state itself. The only local UI state is the splits expand flag and the edit dialog's picker
 * values, both kept with remember. The header shows either a banner image or a route map,
 * depending on whether speed points exist. The tag constants let UI tests locate specific rows and
 * sections.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstraintLayout
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import com.dalralix.googleMapUI.MapUI
import com.dalralix.models.utils.MarkerPoint
import com.dalralix.models.utils.SpeedPoint
import androidx.compose.material.icons.outlined.Share
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.mutableStateOf
import kotlin.Pair
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.AlertDialog
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.window.DialogProperties
import com.dalralix.uitheme.pickers.MultiplePicker
import com.dalralix.uitheme.pickers.MultiplePickerData

/**
 * Test tag strings for finding this screen's nodes in UI tests; the banner, training plan,
 * collectible, timeline event and split tags are attached below through testTag.
 */
const val TAG_WORKOUT_BANNER = "TAG_WORKOUT_BANNER"
const val TAG_WORKOUT_UPGRADE = "TAG_WORKOUT_UPGRADE"
const val TAG_WORKOUT_TRAINING_PLAN = "TAG_WORKOUT_TRAINING_PLAN"
const val TAG_WORKOUT_COLLECTIBLE = "TAG_WORKOUT_COLLECTIBLE"
const val TAG_WORKOUT_TIMELINE_EVENT = "TAG_WORKOUT_TIMELINE_EVENT"
const val TAG_WORKOUT_SPLITS = "TAG_WORKOUT_SPLITS"

// The WorkoutView screen: a scrolling layout that stacks its sections,
// followed by the edit and delete dialogs shown over it.
@Composable
fun ZrxTheme.WorkoutView(
    modifier: Modifier,
    paddingTop: Dp,
    paddingBottom: Dp,
    viewState: WorkoutViewState,
) {
    // The caller's modifier is applied first and then verticalScroll with a remembered scroll
    // state, so the header and all sections scroll together and the position survives
    // recomposition.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth(),
    ) {
        // paddingTop is added to the 210.dp height and also passed to WorkoutBackground, which
        // pushes its action row down by the same amount; the header therefore grows by exactly the
        // space its top row is moved down.
        WorkoutBackground(
            modifier = Modifier
                .fillMaxWidth()
                .height(210.dp + paddingTop),
            paddingTop = paddingTop,
            image = viewState.imageBackground,
            icon = viewState.storyIcon,
            speedPoints = viewState.speedPoints,
            splitMarkerPoints = viewState.splitMarkerPoints,
            onClickMap = viewState.onClickMap,
            onBackArrowClicked = viewState.onBackArrowClicked,
            distanceUnitsIsKm = viewState.distanceUnitsIsKm,
            onClickEdit = viewState.onClickEdit,
            onClickDelete = viewState.onClickDelete,
            editModeIsEnabled = viewState.editModeEnabled,
            onClickUploadToHealthConnect = viewState.onClickUploadToHealthConnect,
        )
        // Only the sections below the header get 16.dp horizontal padding, so the header image or
        // map stays edge to edge.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            WorkoutTitle(
                modifier = Modifier.padding(top = 16.dp),
                title = viewState.title,
                time = viewState.time,
                onClickShareWorkout = viewState.onClickShareWorkout,
            )
            MetricsSection(
                modifier = Modifier.padding(top = 24.dp),
                metrics = viewState.metrics,
            )
            // The label depends on the same distanceUnitsIsKm flag that picks the map's marker
            // text resource, so split rows and map markers show the same unit.
            val splitsDistanceLabel = if (viewState.distanceUnitsIsKm) {
                stringResource(R.string.run_distance_label_km)
            } else {
                stringResource(R.string.run_distance_label_mi)
            }
            // SplitsSection returns without drawing anything when every split is zero, so its
            // 16.dp top padding disappears along with it.
            SplitsSection(
                modifier = Modifier.padding(top = 16.dp),
                splits = viewState.splits,
                unitText = splitsDistanceLabel,
            )
            // The optional sections use three different switches: a boolean for the upgrade card,
            // a nullable sub-state for training and leaderboard, and a non-empty list for
            // collectibles.
            if (viewState.showUpgrade) {
                MembershipSection(
                    modifier = Modifier.padding(top = 16.dp),
                    title = viewState.upgradeTitle,
                    description = viewState.upgradeDescription,
                    onClick = viewState.onclickUpgrade,
                )
            }
            viewState.trainingPlanIncluded?.let {
                TrainingSection(
                    modifier = Modifier.padding(top = 16.dp),
                    title = it.title,
                    description = it.description,
                    checked = it.checked,
                    onCheckedChanged = it.onCheckedChanged,
                )
            }
            viewState.leaderboardIncluded?.let {
                LeaderboardSection(
                    modifier = Modifier.padding(top = 16.dp),
                    checked = it.checked,
                    onCheckedChanged = it.onCheckedChanged,
                )
            }
            // Checking here matters because CollectiblesSection always draws its header, even for
            // an empty list.
            if (viewState.collectibles.isNotEmpty()) {
                CollectiblesSection(
                    modifier = Modifier.padding(top = 16.dp),
                    collectibles = viewState.collectibles,
                    onCollectibleSelected = viewState.onCollectibleSelected,
                )
            }
            // The timeline is composed in every case, so its header appears even when there are no
            // events.
            TimeLineSection(
                modifier = Modifier.padding(top = 16.dp),
                timelineEvents = viewState.timelineEvents,
            )
            // The spacer lets the last timeline entry scroll 32.dp past the caller's bottom
            // padding.
            Spacer(modifier = Modifier.height(paddingBottom + 32.dp))
        }
    }

    // The dialogs are composed after the Column, not inside it, so they are not part of the
    // scrolling content. Each one shows while its picker object is non-null and contains nothing
    // that hides it, so it stays up until the state drops that picker.
    viewState.editDurationPicker?.let {
        EditMetricDialog(
            title = stringResource(R.string.runlogs_title_edit_duration),
            pickerList = it.editPickersList,
            onEditValueDismissed = it.onEditDismissed,
        )
    }
    viewState.editDistancePicker?.let {
        EditMetricDialog(
            title = stringResource(R.string.runlogs_title_edit_distance),
            pickerList = it.editPickersList,
            onEditValueDismissed = it.onEditDismissed,
        )
    }
    // Steps use the single-value dialog, which takes one value and a label instead of a list of
    // pickers.
    viewState.editStepsPicker?.let {
        EditMetricDialogSingle(
            title = stringResource(R.string.runlogs_title_edit_steps),
            value = it.value,
            onEditValueDismissed = it.onEditDismissed,
            label = it.label,
        )
    }
    // Both a dismiss request and the cancel button call onDismissClicked; only the confirm button
    // calls onDeleteClicked.
    if (viewState.showDeleteDialog) {
        ZrxTheme.AlertDialog(
            title = R.string.delete_title_todo,
            description = R.string.runLogs_delete_alertTitle,
            onDismissRequest = viewState.onDismissClicked,
            dismissButtonText = R.string.global_cancel,
            onDismissButtonClick = viewState.onDismissClicked,
            confirmButtonText = R.string.global_delete,
            onConfirmButtonClick = viewState.onDeleteClicked,
        )
    }
}

/**
 * Splits the metrics into pairs with chunked(2) and draws each pair as a Row of two equally
 * weighted cells. With an odd count, the last row holds a single metric whose weight lets it fill
 * the row alone; for example, five metrics give rows of 2, 2 and 1.
 */
@Composable
fun MetricsSection(
    modifier: Modifier,
    metrics: List<WorkoutMetric>
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Metrics are laid out two per row.
        metrics.chunked(2).forEach { pairOfMetrics ->
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The spacer goes only before the second item of a pair, so the gap appears
                // between the two metrics and never at the row edges.
                pairOfMetrics.forEachIndexed { index, metric ->
                    if (index > 0) {
                        Spacer(Modifier.width(25.dp))
                    }
                    // weight(1f) on both cells splits the row width left after the 25.dp spacer
                    // evenly between them.
                    WorkoutMetric(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = 12.dp),
                        editModeEnabled = metric.editModeEnabled,
                        title = metric.title,
                        info = metric.value,
                        metric = metric.unit,
                        color = metric.color,
                        onClick = metric.onClick
                    )
                }
            }
        }
    }
}

/**
 * Draws the uppercased timeline heading and then one TimelineEntry per event, in list order, each
 * tagged so tests can count the rendered events.
 */
@Composable
fun TimeLineSection(
    modifier: Modifier,
    timelineEvents: List<WorkoutTimelineEvent>
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.runLogs_timeline).uppercase(),
            style = MaterialTheme.typography.zrxCarouselBanner
        )
        timelineEvents.forEach { event ->
            TimelineEntry(
                modifier = Modifier
                    .testTag(TAG_WORKOUT_TIMELINE_EVENT)
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                event,
            )
        }
    }
}

/**
 * Places one event with ConstraintLayout. The 70.dp end-aligned time sits to the left of a 60.dp
 * image, and both the time and the title/info texts are centred vertically on that image. A grid
 * of grouped thumbnails is placed under the texts. wrapContentHeight lets the entry grow to fit
 * the thumbnail rows.
 */
@Composable
internal fun TimelineEntry(
    modifier: Modifier,
    timelineEvent: WorkoutTimelineEvent,
) = ConstraintLayout(
    modifier.wrapContentHeight()
) {
    // Four references for the time, main image, text column and thumbnail column; the constraints
    // below link them to each other rather than to fixed offsets.
    val (timeRef, imageRef, textsRef, imagesRef) = createRefs()

    Text(
        text = timelineEvent.timeStamp,
        modifier = Modifier
            .constrainAs(timeRef) {
                // Linking both top and bottom to the image centres the time vertically on the
                // image.
                top.linkTo(imageRef.top)
                bottom.linkTo(imageRef.bottom)
                start.linkTo(parent.start)
            }
            .width(70.dp),
        textAlign = TextAlign.End,
        style = MaterialTheme.typography.zrxSubtitle,
    )

    // Image slots are composable lambdas taking (modifier, contentScale)
    timelineEvent.image(
        Modifier
            .constrainAs(imageRef) {
                // The image is the only child tied to the parent's top, so it sets the entry's top
                // edge; the time and texts hang off its position.
                start.linkTo(timeRef.end)
                top.linkTo(parent.top)
            }
            .padding(start = 16.dp)
            .size(60.dp)
            .clip(RoundedCornerShape(4.dp)),
        ContentScale.Fit,
    )

    Column(
        modifier = Modifier
            .padding(start = 16.dp)
            .constrainAs(textsRef) {
                // The text column starts at the image's end and is centred on it; the title is cut
                // to one line and the info to two, so long text cannot make this column taller
                // than needed.
                start.linkTo(imageRef.end)
                top.linkTo(imageRef.top)
                bottom.linkTo(imageRef.bottom)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        Text(
            text = timelineEvent.title,
            modifier = Modifier.align(Alignment.Start),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.zrxSubtitle,
        )
        Text(
            text = timelineEvent.info,
            modifier = Modifier.align(Alignment.Start),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.zrxButtonLabel,
        )
    }

    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp)
            .constrainAs(imagesRef) {
                // Both this column and the text column carry 16.dp start padding and share the
                // same start anchor, so the thumbnails line up with the start of the text.
                start.linkTo(textsRef.start)
                top.linkTo(textsRef.bottom)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Grouped images are laid out in rows of four
        timelineEvent.groupedImages.chunked(4).forEachIndexed { index, row ->
            run {
                // An 8.dp spacer goes only between rows of thumbnails; for example, six images
                // give a row of four, a spacer, then a row of two.
                if (index > 0)
                    Spacer(
                        Modifier.height(8.dp)
                    )

                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // This index shadows the row index and counts position within the row, so the
                    // 8.dp gap is added between thumbnails but not before the first one.
                    row.forEachIndexed { index, workoutImage ->
                        run {
                            if (index > 0)
                                Spacer(
                                    Modifier.width(8.dp)
                                )

                            // Each grouped image is a composable slot called with a 36.dp clipped
                            // box and Crop, while the main image above uses Fit.
                            workoutImage.invoke(
                                Modifier
                                    .size(36.dp)
                                    .clip(RoundedCornerShape(4.dp)),
                                ContentScale.Crop
                            )
                        }
                    }
                }
            }
        }
    }
}

// Banner image or route map, with a back arrow and edit and delete actions on top.
@Composable
fun WorkoutBackground(
    modifier: Modifier,
    paddingTop:Dp,
    image: (@Composable (Modifier, ContentScale) -> Unit)?,
    icon: (@Composable (Modifier, ContentScale) -> Unit)?,
    speedPoints:List<SpeedPoint>,
    splitMarkerPoints: List<MarkerPoint>,
    onClickMap:() -> Unit,
    onBackArrowClicked:() -> Unit,
    distanceUnitsIsKm:Boolean,
    onClickEdit:() -> Unit,
    onClickDelete:() -> Unit,
    editModeIsEnabled:Boolean,
    onClickUploadToHealthConnect:() -> Unit
) {
    // The Box stacks its children in call order: first the banner or map, then the bottom-start
    // icon, then the action row on top of both.
    Box(modifier = modifier) {
        // An empty speed point list selects the banner image; when image is also null, nothing is
        // drawn underneath and only the overlays remain.
        if (speedPoints.isEmpty()) {
            image?.invoke(
                Modifier
                    .fillMaxSize()
                    .testTag(TAG_WORKOUT_BANNER),
                ContentScale.Crop
            )
        } else {
            // The map gets gestures turned off and reports taps through onClickMap; the marker
            // label resource follows the same km/mi flag as the splits.
            MapUI(
                modifier = Modifier,
                speedPoints = speedPoints,
                splitMarkerPoints = splitMarkerPoints,
                onMapClickAction = onClickMap,
                markerTextResource = if (distanceUnitsIsKm) R.string.run_distance_label_km else R.string.run_distance_label_mi,
                mapGesturesEnabled = false,
                onBackArrowClicked = onBackArrowClicked
            )
        }
        // The icon is anchored to the bottom start of the header, 48.dp tall, and its width may
        // vary between 48.dp and 96.dp.
        icon?.invoke(
            Modifier
                .widthIn(min = 48.dp, max = 96.dp)
                .height(48.dp)
                .align(Alignment.BottomStart)
                .padding(start = 16.dp),
            ContentScale.Fit
        )
        // The action row is pushed down by paddingTop plus 4.dp, matching the extra height
        // WorkoutView adds to the header.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = paddingTop + 4.dp)
                .align(
                    Alignment.TopStart
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clipping to a circle before clickable keeps the ripple round. The padding after
            // clickable lies inside the clickable area, which enlarges the touch target by 8.dp on
            // each side.
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onBackArrowClicked)
                    .padding(8.dp),
                tint = Color.White
            )
            // The weighted spacer takes all free width and pushes the edit and delete icons to the
            // end of the row.
            Spacer(Modifier.weight(1f))
            Row(
                Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The edit icon is shown only while edit mode is off; the delete icon is always
                // present. Each icon draws its 50% black rounded background before clickable, so
                // the tap area covers the background.
                if (!editModeIsEnabled) {
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .background(
                                Color.ZrxBlack.copy(alpha = 0.5f),
                                RoundedCornerShape(4.dp)
                            )
                            .clickable(onClick = onClickEdit)
                            .padding(8.dp)
                    )
                }
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .background(
                            Color.ZrxBlack.copy(alpha = 0.5f),
                            RoundedCornerShape(4.dp)
                        )
                        .clickable(onClick = onClickDelete)
                        .padding(8.dp)
                )
            }
        }
    }
}

@Composable
private fun getBackgroundImage(
    imageUri: String?,
    sportsType: SportsType,
    userOrientationIsLandscape: Boolean
): (@Composable (Modifier, ContentScale) -> Unit)? {
    with(imageUri) {
        return when {
            this == null -> null
            // The prefix test uses the trimmed string, but FromAssets receives the string as
            // given, including any surrounding spaces.
            this.trim().startsWith("android.resource://") -> {
                { _, contentScale ->
                    RemoteImageFactory.FromAssets(this, false, contentDescription = null, Modifier, contentScale)
                }
            }

            // Uri.parse is called once here, and the resulting uri is captured in the returned
            // lambda.
            this.trim().startsWith("content://") -> {
                //content uri (gallery)
                Uri.parse(this)?.let { uri: Uri ->
                    { _, contentScale ->
                        RemoteImageFactory.FromUri(
                            uri,
                            contentDescription = null,
                            Modifier,
                            contentScale
                        )
                    }
                }
            }

            // In this branch the string itself is not used: the icon resource comes from
            // sportsType and orientation, and the returned lambda ignores its contentScale
            // argument.
            !this.trim().startsWith("https://") -> {
                // asset or uri
                val iconId = sportsType.iconNameToResId(userOrientationIsLandscape)
                // The bitmap is loaded while getBackgroundImage runs, in its composable context;
                // the https branch below reads LocalContext only when the returned lambda is
                // invoked.
                val bitmapAsset: ImageBitmap =
                    ImageBitmap.imageResource(LocalContext.current.resources, iconId);
                { _, _ -> RemoteImageFactory.FromBitmap(bitmapAsset, null, Modifier) }
            }

            else -> {
                { _, contentScale ->
                    val contexts = LocalContext.current
                    //cover
                    val webPPainter =
                        rememberWebpPainter(
                            primarySource = this,
                            fallbackSource = assetToURI(contexts, this),
                            withCrossfade = true
                        )
                    // The painter comes from rememberWebpPainter, which is given the https string
                    // as primary source and assetToURI's result for the same string as fallback,
                    // with crossfade on.
                    RemoteImageFactory.FromResource(
                        webPPainter,
                        contentDescription = null,
                        Modifier,
                        contentScale
                    )
                }
            }
        }
    }
}

// Lays out a workout's title and time, with a share icon at the end of the row.
@Composable
fun WorkoutTitle(modifier: Modifier, title: String, time: String, onClickShareWorkout: () -> Unit) {
    // The text column has weight(1f), so the title and time take all the width left over and the
    // 32.dp share icon stays pinned at the end.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.zrxEpisodeTitle,
            )
            Text(
                text = time,
                style = MaterialTheme.typography.zrxSubtitle,
                modifier = Modifier.padding(top = 3.dp)
            )
        }
        // The click wrapper is remembered with onClickShareWorkout as its key, so a new lambda is
        // created only when the callback changes.
        Icon(
            imageVector = Icons.Outlined.Share,
            contentDescription = "",
            modifier = Modifier
                .width(32.dp)
                .height(32.dp)
                .clickable(onClick = remember(onClickShareWorkout) { { onClickShareWorkout() } }),
            tint = Color.zrxWhite
        )
    }
}

// Draws one workout metric: a title, a value with an optional unit, an underline
// under the value while edit mode is on, and a divider below.
@Composable
fun WorkoutMetric(
	modifier: Modifier,
	editModeEnabled: Boolean,
	title: String,
	info: String,
	metric: String? = null,
	color: Color,
	onClick: () -> Unit,
) =
	Column(modifier) {
		// The title sits above the value row; the value row is indented 6.dp from it.
		Text(text = title, style = MaterialTheme.typography.zrxZombieLinkLabel)

		Row(
			modifier = Modifier.padding(top = 6.dp),
			verticalAlignment = Alignment.Bottom,
		) {
			// IntrinsicSize.Max makes this column as wide as the value text, so the edit-mode
			// Divider underlines just the value instead of the whole cell. The click is always
			// attached, but onClick runs only while edit mode is enabled.
			Column(
				modifier = Modifier
					.width(IntrinsicSize.Max)
					.clickable { if (editModeEnabled) onClick() }
			) {
				Text(
					modifier = Modifier.wrapContentWidth(),
					text = info,
					color = color,
					style = MaterialTheme.typography.zrxStatNumber
				)
				if (editModeEnabled) Divider(modifier = Modifier, color = color)
			}

			// A null unit omits the unit text. Otherwise the unit is uppercased and aligned to the
			// value's bottom with 2.dp of padding.
			if (metric != null) {
				Text(
					modifier = Modifier.padding(start = 2.dp, bottom = 2.dp),
					text = metric.uppercase(),
					color = color,
					style = MaterialTheme.typography.zrxStatUnit
				)
			}
		}

		// This divider is drawn in every mode, separate from the edit-mode underline.
		ZrxTheme.Divider(modifier = Modifier.padding(top = 12.dp))
	}

// Shows the non-zero splits, three at first, with a toggle that expands or
// collapses the full list. Each split's bar is scaled against the smallest one.
@Composable
fun SplitsSection(
    modifier: Modifier,
    splits: List<Pair<String, Double>>,
    unitText: String,
) {
    // Returning early means an empty list, or one whose values are all 0.0, draws neither the
    // heading nor a divider.
    if (splits.filter { it.second != 0.0 }
            .isEmpty()) return
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.runLogs_splits).uppercase(),
            style = MaterialTheme.typography.zrxCarouselBanner
        )
        Column(modifier = Modifier.padding(top = 16.dp)) {
            // expanded starts false and is remembered only while this section stays composed, so
            // leaving the screen collapses the list again.
            val expanded = remember { mutableStateOf(false) }
            val reducedSplits = splits.filter { it.second != 0.0 }
            // minOfOrNull cannot return null here because the early return ruled out an empty
            // reducedSplits. The value named max holds the smallest split, which is the reference
            // for every bar.
            reducedSplits.minOfOrNull { it.second }?.let { max ->
                (if (expanded.value) reducedSplits else reducedSplits.take(3))
                    .forEachIndexed { index, (first, second) ->
                    Row(
                        modifier = Modifier.testTag(TAG_WORKOUT_SPLITS),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Labels count only non-zero splits, so for values [0, 300, 330] the two
                        // rows read as unit 1 and unit 2.
                        Text(
                            text = "${unitText.uppercase()} ${index + 1}",
                            style = MaterialTheme.typography.zrxSubtitle
                        )
                        // Dividing the smallest value by each split gives 1.0 for the smallest and
                        // less for larger ones; with a minimum of 300, a 360 split gets 300/360 ≈
                        // 0.83 of the bar width.
                        val fraction = max / second
                        Row(
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .weight(1f),
                            verticalAlignment = Alignment.Top,
                        ) {
                            SplitSection(first, fraction.toFloat())
                        }
                    }
                }
            }
            // The arrow toggle appears only with more than three non-zero splits. The divider gets
            // 8.dp top padding below the arrow and 16.dp when there is no arrow.
            if (reducedSplits.size > 3) {
                Icon(
                    imageVector = if (expanded.value) {
                        Icons.Default.KeyboardArrowUp
                    } else Icons.Default.KeyboardArrowDown,
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(
                            onClick = { expanded.value = !expanded.value }
                        )
                        .align(Alignment.End)
                )
                ZrxTheme.Divider(Modifier.padding(top = 8.dp))
            } else ZrxTheme.Divider(Modifier.padding(top = 16.dp))
        }
    }
}

/**
 * Draws a bar whose width share is progress and fills the rest of the row with a spacer weighted 1
 * − progress; Row splits the width by these weights, so 0.8 gives the bar 80%. The value text sits
 * at the bar's end with 2.dp end padding.
 */
@Composable
fun SplitSection(
    value: String,
    progress: Float,
) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 4.dp, bottomEnd = 4.dp, bottomStart = 0.dp))
                .height(16.dp)
                .background(color = Color.ZrxTableGreen)
                .weight(if (progress > 0) progress else 0f),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = value,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 0.dp),
                style = MaterialTheme.typography.zrxDetail
            )
        }
        // The remaining share of the row stays empty.
        val fillProgressRemainder = 1f - progress
        // At progress 1 the remainder is 0, so no spacer is added and the bar fills the row.
        if (fillProgressRemainder > 0f) {
            Spacer(Modifier.weight(fillProgressRemainder))
        }
    }
}

/**
 * Lays out an icon slot called with a 34.dp size, a weighted title and optional description, and a
 * Switch at the end, with a divider below. The switch does not store its state: it shows checked
 * and reports changes through onCheckedChanged, so the caller must pass back the new value for it
 * to move.
 */
@Composable
fun ToggleSection(
    icon: @Composable (Dp) -> Unit,
    modifier: Modifier,
    title: String,
    description: String? = null,
    checked: Boolean,
    onCheckedChanged: (Boolean) -> Unit
) {
    Column(modifier = modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon lambda receives the size and is responsible for applying it.
            icon(34.dp)
            Column(
                modifier =
                    Modifier.padding(start = 16.dp).weight(1f)
            ) {
                Text(
                    title,
                    style = MaterialTheme.typography.zrxSmallTitle
                )
                // A null description leaves only the title, centred against the icon and switch.
                description?.let {
                    Text(
                        text = description,
                        modifier = Modifier.padding(top = 4.dp),
                        style = MaterialTheme.typography.zrxSubtitle
                    )
                }
            }
            // Only the unchecked thumb colour is overridden, using the theme's onSurface colour.
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChanged,
                colors = SwitchDefaults.colors(uncheckedThumbColor = MaterialTheme.colors.onSurface)
            )
        }
        ZrxTheme.Divider(
            modifier =
                Modifier.padding(top = 16.dp)
        )
    }
}

/**
 * Wraps ToggleSection with trainingIcon and adds the training plan test tag to the caller's
 * modifier.
 */
@Composable
fun TrainingSection(
    modifier: Modifier,
    title: String,
    description: String? = null,
    checked: Boolean,
    onCheckedChanged: (Boolean) -> Unit
) {
    ToggleSection(
        icon = trainingIcon,
        modifier = modifier.testTag(TAG_WORKOUT_TRAINING_PLAN),
        title = title,
        description = description,
        checked = checked,
        onCheckedChanged = onCheckedChanged
    )
}

/**
 * Wraps ToggleSection with leaderboardIcon and a title taken from a fixed string resource; it has
 * no description and no test tag.
 */
@Composable
fun LeaderboardSection(
    modifier: Modifier,
    checked: Boolean,
    onCheckedChanged: (Boolean) -> Unit
) {
    ToggleSection(
        icon = leaderboardIcon,
        modifier = modifier,
        title = stringResource(com.selbevo.uitheme.R.string._todo_share_username),
        checked = checked,
        onCheckedChanged = onCheckedChanged
    )
}

/**
 * Draws the collectibles heading and then one MoreDetailsSection per item, in list order. Each tap
 * passes only that item's id to onCollectibleSelected.
 */
@Composable
fun CollectiblesSection(
    modifier: Modifier,
    collectibles: List<WorkoutCollectible>,
    onCollectibleSelected: (String) -> Unit
) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string._todo_Codex_Collectibles_title).uppercase(),
            style = MaterialTheme.typography.zrxCarouselBanner
        )

        // map is used here only to loop; its resulting list is discarded.
        collectibles.map {

            MoreDetailsSection(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .testTag(TAG_WORKOUT_COLLECTIBLE),
                icon = it.icon,
                title = it.title,
                description = it.description,
                onClick = { onCollectibleSelected(it.id) }
            )
        }
    }
}

/**
 * Shows a dialog with a title and one picker per EditPicker, and reports every picker's value
 * together when the dialog is dismissed. With buttons left empty, back press and an outside tap
 * are the only ways out, and both call onDismissRequest. Dismissing is therefore how values are
 * returned.
 */
@Composable
fun EditMetricDialog(
    title: String,
    pickerList: List<EditPicker>,
    onEditValueDismissed: (List<Int>) -> Unit
) {
    // Picker values are held as strings and parsed back to ints when the dialog is dismissed
    val pickerValues = remember { pickerList.map { it.value }.toMutableStateList() }
    // Each stored string is converted with toInt on dismissal, so every picker value must hold an
    // integer in text form.
    AlertDialog(
        backgroundColor = Color.ZrxDarkCharcoal,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        ),
        onDismissRequest = { onEditValueDismissed(pickerValues.map { it.toInt() }) },
        buttons = {},
        text = {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.height(240.dp)
            ) {
                Text(
                    text = title,
                    modifier = Modifier,
                    style = MaterialTheme.typography.zrxEpisodeTitle,
                    textAlign = TextAlign.Center
                )
                // Picker i reads and writes pickerValues[i], so pickerValues and pickerList must
                // stay in the same order and size. Because the remember has no key, pickerValues
                // is seeded once each time the dialog enters composition.
                ZrxTheme.MultiplePicker(
                    pickers = pickerList.mapIndexed { index, editPicker ->
                        MultiplePickerData(
                            pickerValues = editPicker.range,
                            pickerDivider = editPicker.dividerLabel,
                            pickerValue = pickerValues[index],
                            onPickerValueChange = { pickerValues[index] = it }
                        )
                    },
                    modifier = Modifier.padding(0.dp)
                )
            }
        }
    )
}

// Preview of the workout background with empty map slots, no track and no-op callbacks.
@Composable
fun WorkoutBackgroundPreview() {
    // With no speed points and a null image, the Box draws only the back arrow and the edit and
    // delete icons.
    WorkoutBackground(
        modifier = Modifier
            .fillMaxWidth()
            .height(210.dp),
        paddingTop = 0.dp,
        image = null,
        icon = null,
        speedPoints = emptyList(),
        splitMarkerPoints = emptyList(),
        onClickMap = { },
        onBackArrowClicked = { },
        distanceUnitsIsKm = true,
        onClickEdit = { },
        onClickDelete = { },
        editModeIsEnabled = false,
        onClickUploadToHealthConnect = { }
    )
}
