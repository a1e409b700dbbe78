/*
 * Renders the statistics graph pieces: a swipeable pager of graph pages, a bar diagram with
 * thinned axis labels, an optional dashed reference line and value pill, period tabs and a
 * two-column grid of metric tiles. None of them own the data; they report choices through
 * callbacks: a bar tap gives a bar id, a tile gives a GraphType, a tab gives a GraphPeriod, and
 * the pager gives each page it settles on so the caller can load that graph. The caller feeds the
 * outcome back as selectedBar, selectedType, selectedPeriod or pageId. Heights are fractions of
 * the plot area drawn with layout weights, a value divided by maxValue, so bars and the reference
 * line share one scale.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.ui.tooling.preview.Preview
import kotlin.random.Random

// This file holds part of the graph composables in this package. It covers the row of
// sub-graph period labels, each clickable, and the horizontal pager that shows one graph
// page per index and reports the settled page.

@Composable
fun SubGraphPeriodTitle(modifier: Modifier, subGraphLabels: List<String?>, onClick: (Int) -> Unit) {
    // Each label is placed in the Box by its list position rather than in a Row, so the three
    // slots stay fixed at left, centre and right whatever the text widths.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Only indexes 0 to 2 get an alignment; any further label keeps the Box's TopStart and
        // overlaps the first. Index 1 is drawn white as the highlighted slot. A null label shows
        // as empty text but is still clickable.
        subGraphLabels.forEachIndexed { index, label ->
            val itemModifer = when(index) {
                0 -> Modifier.align(Alignment.CenterStart)
                1 -> Modifier.align(Alignment.Center)
                2 -> Modifier.align(Alignment.CenterEnd)
                else -> Modifier
            }
            // Keyed on onClick and index, so the same lambda instance is reused across
            // recompositions while neither changes, and clickable is handed an equal handler each
            // time.
            val onItemClick = remember(onClick, index) { { onClick(index) } }
            Text(
                text = label ?: "",
                modifier = itemModifer.clickable(onClick = onItemClick),
                color = if(index == 1) Color.zrxWhite else Color.zrxGraySubtitle,
                style = MaterialTheme.typography.zrxButtonLabel.copy(shadow = null)
            )
        }
    }
}

// Scrolls the pager to the given page (the pager keeps it within its pages).
private suspend fun animatePageTo(pagerState: PagerState, pageId: Int) = pagerState.animateScrollToPage(pageId)

@Composable
fun HorizontalPagerDiagram(
    modifier: Modifier = Modifier,
    key: String? = null,
    pageId: Int,
    loadGraph: (Int) -> Unit,
    pages: List<@Composable () -> Unit>
) {
    // The pager state is recreated whenever the key changes; it starts on the last page.
    val pagerState = key(key) {
        // The page count is read through a lambda remembered against the pages list, so a new list
        // gives the pager a fresh count; an empty list yields count 0 and initial page 0.
        rememberPagerState(
            initialPage = if(pages.isEmpty()) 0 else pages.size - 1,
            pageCount = remember(pages) { { pages.size } }
        )
    }
    val coroutineScope = rememberCoroutineScope()
    // Runs on first composition as well as on every pageId change, so the pager moves straight
    // from its starting last page to pageId.
    LaunchedEffect(pageId) {
        // The scroll is launched in the composable's remembered scope, not in the effect's own
        // job, so restarting the effect does not cancel a running scroll.
        coroutineScope.launch {
            animatePageTo(
                pagerState = pagerState,
                pageId = pageId
            )
        }
    }

    // snapshotFlow emits the current settled page first and afterwards only when it changes, so
    // loadGraph fires once at start (for example page 4 of 5 pages) and once per finished swipe,
    // never for in-between drag frames. Keyed on pagerState, so a new key restarts collection on
    // the new state.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }
            .collect { page ->
                loadGraph(page)
            }
    }

    HorizontalPager(
        state = pagerState,
        modifier = modifier
    ) { page ->
        val composable = pages.getOrNull(page)
        composable?.invoke()
    }
}

/**
 * Draws one bar graph: a title row with an optional value pill for the selected bar, then a 164 dp
 * area stacking the bars, the axis labels, an optional reference line and a loading text. Bar taps
 * go out through clickBar with the bar id; the caller decides selection and passes it back as
 * selectedBar, which both tints the matching bar and shows its valueText.
 */
@Composable
fun GraphDiagram(
    modifier: Modifier,
    type: GraphType,
    title: String,
    maxValue: Float,
    bars: List<GraphBar>,
    barLabels: List<String>,
    selectedBar: Int?,
    horizontalLineValue: Float?,
    clickBar: (Int) -> Unit,
    loading: Boolean
) {
    // Remembered across recompositions; reset to zero whenever nothing is selected.
    val popupOffset: MutableState<Offset> = remember { mutableStateOf(Offset.Zero) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            val verticalSpacing = 10f
            Text(
                text = title,
                modifier = Modifier
                    .align(alignment = Alignment.CenterStart)
                    .padding(vertical = verticalSpacing.dp),
                color = type.color,
                style = MaterialTheme.typography.zrxActivityListTitle,
            )
            val clicked = selectedBar
            if (clicked != null) {
                // A selectedBar matching no bar's id yields null, so no overlay is drawn instead of
                // throwing.
                val bar = bars.firstOrNull { it.id == clicked }
                if (bar != null) {
                    BarValueOverlay(
                        offsetPosition = popupOffset.value,
                        type = type,
                        text = bar.valueText,
                        modifier = Modifier.align(alignment = Alignment.BottomStart)
                    )
                }
            } else {
                // Clearing on deselection means the next selection starts from a zero offset.
                popupOffset.value = Offset.Zero
            }
        }

        // Graph Bars and Labels
        Box(
            modifier = Modifier.height(height = 164.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The 10 dp top padding is shared by the labels, reference line and loading text, and
            // the 8 dp gap is used by both the bar row and the label row, so with equal counts
            // each label sits in the same column as its bar.
            val verticalSpacing = 10f
            val horizontalSpacing = 8f

            // Diagram with data / bars
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .align(alignment = Alignment.BottomCenter)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(space = horizontalSpacing.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                bars.forEach { bar ->
                    val barHeight = (bar.value?.div(other = maxValue)) ?: 0f
                    // Weight 1 per bar splits the width evenly; the 140 dp column gives every bar
                    // the same height scale.
                    Box(
                        modifier = Modifier.weight(weight = 1f),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        Column(
                            modifier = Modifier.height(height = 140.dp),
                            verticalArrangement = Arrangement.Bottom,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Keyed on the bar id, so a bar whose id changes replays the grow-in
                            // animation while unchanged bars keep their state.
                            AnimateViewWhenLoading(key = bar.id) {
                                GraphDiagramBarItem(
                                    selectedId = selectedBar,
                                    bar = bar,
                                    type = type,
                                    progress = barHeight,
                                    onSelect = clickBar
                                )
                            }
                        }
                    }
                }
            }

            // Labels
            Row(
                modifier = Modifier
                    .align(alignment = Alignment.TopCenter)
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(top = verticalSpacing.dp),
                horizontalArrangement = Arrangement.spacedBy(space = horizontalSpacing.dp),
                verticalAlignment = Alignment.Top
            ) {
                // With more than 12 labels, show only every n-th one
                val maxLabels = if (barLabels.size % 2 == 0) 12 else 11
                // Worked examples: 30 labels (even, limit 12) gives 30 / 12 + 1 = 3, keeping
                // indexes 0, 3, …, 27, so 10 labels; 13 labels (odd, limit 11) gives 13 / 11 + 1 =
                // 2, keeping 0, 2, …, 12, so 7 labels.
                val labelMod = barLabels.size / maxLabels + 1
                // At 12 labels or fewer, every label is kept unchanged.
                val filteredBarLabels = if (labelMod > 0 && barLabels.size > 12) {
                    barLabels.filterIndexed { index, _ -> index % labelMod == 0 }
                } else {
                    barLabels
                }

                // A vertical dashed divider goes before every label but the first, so n labels get
                // n − 1 separators spanning the full height.
                filteredBarLabels.forEachIndexed { index, dayLabel ->
                    if (index > 0) DashedDivider(modifier = Modifier.fillMaxHeight())
                    Text(
                        modifier = Modifier.weight(weight = 1f),
                        text = dayLabel,
                        color = Color.zrxGraySubtitle,
                        style = MaterialTheme.typography.zrxCarouselBanner.copy(shadow = null),
                        textAlign = TextAlign.Start
                    )
                }
            }

            // Horizontal reference line
            if (horizontalLineValue != null) {
                // Same scale as the bars: value 5 with maxValue 10 puts the line at 0.5 of the
                // height. The 140 dp height and 10 dp top padding mirror a bar column, so a line
                // at value v is level with the top of a bar of value v.
                val height = (horizontalLineValue / maxValue)
                HorizontalDashedLine(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height = 140.dp)
                        .padding(top = verticalSpacing.dp),
                    progress = height,
                    color = type.color
                )
            }
            // Loading text
            if (loading) {
                // Drawn on top of the bars, which stay visible while loading.
                Text(
                    text = stringResource(id = R.string.statistics_loading),
                    modifier = Modifier
                        .padding(top = verticalSpacing.dp)
                        .align(alignment = Alignment.Center),
                    color = type.color
                )
            }
        }
    }
}

// One bar of the graph diagram; selecting it reports the bar's id.
@Composable
private fun GraphDiagramBarItem(
    selectedId: Int?,
    bar: GraphBar,
    type: GraphType,
    progress: Float,
    onSelect: (Int) -> Unit
) {
    // The 10 dp top padding matches the reference line's padding so both measure from the same top
    // edge.
    GraphColumn(
        modifier = Modifier
            .padding(top = 10.dp),
        progress = progress,
        color = type.color,
        onclick = { onSelect(bar.id) },
        isSelected = selectedId == bar.id
    )
}

/**
 * Draws its own bounds as a dashed rectangle outline. Given a size in only one direction, as with
 * fillMaxHeight or fillMaxWidth alone, the other side is zero and the outline collapses to a
 * single vertical or horizontal dashed line. Intervals and phase are in pixels: 10 on, 10 off,
 * starting 5 into the pattern.
 */
@Composable
fun DashedDivider(
    thickness: Dp = 1.dp,
    color: Color = Color.ZrxDarkCharcoal,
    phase: Float = 5f,
    intervals: FloatArray = floatArrayOf(
        10f,
        10f
    ),
    modifier: Modifier,
) {
    Canvas(modifier = modifier) {
        drawRoundRect(
            color = color,
            style = Stroke(
                width = thickness.toPx(),
                pathEffect = PathEffect.dashPathEffect(intervals = intervals, phase = phase)
            ),
        )
    }
}

/**
 * Splits its height with weights: an empty spacer of weight 1 − progress above a filled,
 * top-rounded, clickable box of weight progress. A selected bar gets a half-transparent white
 * layer over its colour.
 */
@Composable
fun GraphColumn(
    modifier: Modifier,
    progress: Float,
    color: Color,
    onclick: () -> Unit,
    isSelected: Boolean
) {
    Column(
        modifier = modifier
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Compose rejects a weight that is not above zero, so both parts are dropped when their
        // weight would be zero or less. Progress 0.6 gives spacer 0.4 and bar 0.6; progress 1 or
        // more leaves only the bar; progress 0 or less leaves only the spacer, so there is nothing
        // to tap.
        val diff = (1f - progress).takeIf { it > 0 }
        val progress = progress.takeIf { it > 0 }

        diff?.let {
            Spacer(modifier = Modifier.weight(it))
        }

        progress?.let {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
                    .fillMaxWidth()
                    .weight(it)
                    .background(color)
                    .background(if (isSelected) Color.ZrxWhite.copy(alpha = 0.5f) else Color.Transparent)
                    .clickable(onClick = onclick)
            )
        }
    }
}

// Draws the dashed line at height `progress` of the area (0 = bottom, 1 = top).
@Composable
fun HorizontalDashedLine(modifier: Modifier, progress: Float, color: Color) {
    Column(
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        // Progress 0.3 gives a top spacer of weight 0.7 and a bottom spacer of 0.3, with the line
        // between them; each spacer is skipped when its weight is not positive, since zero weight
        // is rejected.
        val topWeight = 1f - progress
        if (topWeight > 0) Spacer(modifier= Modifier.weight(topWeight))
        // With no height set, the divider's canvas is flat and draws a horizontal dashed line.
        DashedDivider(color = color, modifier = Modifier.fillMaxWidth())
        if (progress > 0) Spacer(modifier= Modifier.weight(progress))
    }
}

/**
 * Shows its content by growing it up from the bottom while fading it in over 800 ms. It starts
 * hidden, so content animates in on first composition too.
 */
@Composable
fun AnimateViewWhenLoading(key: Any, expandableContent: @Composable () -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    // Each new key first hides the content, then reveals it after 10 ms; the pause lets the hidden
    // state take effect so the enter animation replays instead of being skipped.
    LaunchedEffect(key1 = key, block = {
        expanded.value = false
        delay(10L)
        expanded.value = true
    })

    // Remembered so every recomposition hands AnimatedVisibility the same transition object.
    val enterTransition = remember {
        expandVertically(
            expandFrom = Alignment.Bottom,
            animationSpec = tween(800)
        ) + fadeIn(
            animationSpec = tween(800)
        )
    }
    // No exit transition, so hiding on a key change is instant and only the grow-in is seen.
    AnimatedVisibility(
        visible = expanded.value,
        enter = enterTransition,
        exit = ExitTransition.None
    ) {
        expandableContent()
    }
}

@Composable
fun GraphTabs(modifier: Modifier, tabs: List<GraphPeriod>, selectedPeriod: GraphPeriod, onTabSelected: (GraphPeriod) -> Unit) {
    // The indicator index comes from the enum ordinal, so it points at the right tab only when
    // tabs lists the periods in enum order starting from the first. Each tab shows the enum
    // constant's name and reports that period when tapped.
    TabRow(
        selectedTabIndex = selectedPeriod.ordinal,
        modifier = modifier.clip(RoundedCornerShape(8.dp)),
        backgroundColor = Color.ZrxDarkCharcoal,
        contentColor = Color.ZrxWhite
    ) {
        tabs.forEach { section ->
            val selected = selectedPeriod == section
            Tab(
                selected = selected,
                onClick = { onTabSelected(section) },
                text = { Text(text = section.name) }
            )
        }
    }
}

// One metric tile of the graphs screen: a clickable column with a label,
// a value line with an optional unit, and a divider at the bottom.
@Composable
fun GraphMetric(
    modifier: Modifier,
    type: GraphType,
    label: String,
    value: String,
    metric: String?,
    selected: Boolean,
    onClick: (GraphType) -> Unit,
    showDivider: Boolean,
) {
    // The whole tile is the click target and always reports its own type; whether it looks
    // selected depends only on the selected flag from the caller.
    Column(
        modifier = modifier
            .clickable {
                onClick(type)
            },
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.zrxZombieLinkLabel,
        )
        Row(
            modifier = Modifier.padding(top = 6.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Sizing the value column to its intrinsic maximum keeps it as wide as the number, so
            // the unit sits right after the digits, aligned to their bottom.
            Column(
                modifier = Modifier.width(IntrinsicSize.Max),
            ) {
                Text(
                    modifier = Modifier.wrapContentWidth(),
                    text = value,
                    style = MaterialTheme.typography.zrxStatNumber,
                    color = type.color,
                )
            }
            if (metric != null) {
                Text(
                    modifier = Modifier.padding(start = 2.dp, bottom = 2.dp),
                    text = metric.uppercase(),
                    style = MaterialTheme.typography.zrxStatUnit,
                    color = type.color,
                )
            }
        }

        // A fixed 4 dp box keeps every tile the same height whether it shows the 4 dp coloured bar
        // when selected, the theme divider, or nothing.
        Box(
            modifier = Modifier
                .padding(top = 12.dp)
                .height(4.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            if (selected) {
                Divider(
                    color = type.color,
                    thickness = 4.dp,
                )
            } else if (showDivider) {
                ZrxTheme.Divider()
            }
        }
    }
}


@Composable
fun GraphMetricsSection(
    modifier: Modifier,
    metrics: List<GraphMetricState>,
    selectedType: GraphType,
    onTypeSelected: (GraphType) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Metrics are laid out two per row.
        val rows = metrics.chunked(2)
        // Four metrics give two full rows; five give three rows, the last with one tile that,
        // having weight 1 alone, takes the full row width.
        rows.forEachIndexed { rowIndex, row ->
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                row.forEachIndexed { index, metric ->
                    if (index > 0) Spacer(Modifier.width(25.dp))
                    GraphMetric(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = 12.dp),
                        type = metric.type,
                        label = metric.title,
                        value = metric.value,
                        metric = metric.unit,
                        selected = metric.type == selectedType,
                        onClick = onTypeSelected,
                        showDivider = rowIndex != rows.lastIndex,
                    )
                }
            }
        }
    }
}

@Composable
fun BarValueOverlay(
    offsetPosition: Offset,
    type: GraphType,
    text: String,
    modifier: Modifier,
) {
    // Clipping before the background rounds the coloured pill, and padding after the background
    // sets the text inside it.
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(type.color)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        style = MaterialTheme.typography.zrxSmallTitle,
        color = Color.ZrxBlack,
        textAlign = TextAlign.Center,
    )
}

/**
 * Renders every period, with YEAR selected.
 */
@Composable
fun TabRowPreview() {
    GraphTabs(
        modifier = Modifier.padding(horizontal = 16.dp),
        tabs = GraphPeriod.values().toList(),
        selectedPeriod = GraphPeriod.YEAR,
        onTabSelected = {},
    )
}

/**
 * One selected tile, so it shows the coloured 4 dp bar instead of the plain divider.
 */
@Composable
fun GraphMetricPreview() {
    GraphMetric(
        modifier = Modifier.padding(horizontal = 16.dp),
        type = GraphType.DISTANCE,
        label = "Distance",
        value = "1.2",
        metric = "km",
        selected = true,
        onClick = {},
        showDivider = true,
    )
}

/**
 * Four metrics produce two rows of two, with DISTANCE selected.
 */
@Preview
@Composable
fun GraphMetricsSectionPreview() {
    GraphMetricsSection(
        modifier = Modifier.padding(horizontal = 16.dp),
        metrics = listOf(
            GraphMetricState(GraphType.DISTANCE, "Distance", "1.2", "km"),
            GraphMetricState(GraphType.DURATION, "Distance", "1.2", "km"),
            GraphMetricState(GraphType.SUPPLIES, "Distance", "1.2", "km"),
            GraphMetricState(GraphType.CHASES, "Distance", "1.2", "km")
        ),
        selectedType = GraphType.DISTANCE,
        onTypeSelected = {}
    )
}

/**
 * Between 0 and 4 bars with ids starting at 1 and random values below 1; the range is empty when
 * the draw is 0. Computed once at file load, so every preview using it sees the same bars.
 */
private val bars = (1..(Random.nextInt(0, 5))).map { GraphBar(it, "12.00", Random.nextFloat()) }

@Preview
@Composable
fun GraphDiagramPreview() {
    // Positional arguments: bars, labels taken from each bar's valueText, selected bar id 1 and a
    // reference line at value 5, half the height with maxValue 10.
    GraphDiagram(
        modifier = Modifier.padding(horizontal = 16.dp),
        type = GraphType.DISTANCE,
        title = "5KM",
        maxValue = 10f,
        bars,
        bars.map { it.valueText },
        1,
        5f,
        {},
        loading = false
    )
}

@Preview
@Composable
fun GraphDiagramPreviewManyBars() {
    // From 1 to 51 bars with values between 1 and 10, enough to exercise the label thinning; not
    // remembered, so each recomposition draws new bars.
    val bars = (0..(0..50).random()).map { GraphBar(it, "$it", ((1_000..10_000).random() / 1000f)) }

    GraphDiagram(
        modifier = Modifier.padding(horizontal = 16.dp),
        type = GraphType.DISTANCE,
        title = "5KM",
        maxValue = 10f,
        bars,
        bars.map { it.valueText },
        1,
        5f,
        {},
        loading = false
    )
}

@Preview
@Composable
fun GraphColumnPreview() {
    // A half-height, unselected bar.
    GraphColumn(
        modifier = Modifier.padding(horizontal = 16.dp),
        progress = 0.5f,
        color = Color.zrxSupplyBlue,
        {},
        isSelected = false
    )
}

@Preview
@Composable
fun GraphSectionPreview() {
    // Builds a GraphState with four metric tiles, one graph page of three bars and three sub-graph
    // labels, and passes no-op callbacks.
    GraphSection(
        modifier = Modifier,
        graphState = GraphState(
            graphMetricStates = listOf(
                GraphMetricState(GraphType.DISTANCE, "Distance", "1.2", "km"),
                GraphMetricState(GraphType.DURATION, "Duration", "1.2", "km"),
                GraphMetricState(GraphType.SUPPLIES, "Supplies", "1.2", "km"),
                GraphMetricState(GraphType.CHASES, "Chases", "1.2", "km")
            ),
            graphPages = listOf(
                GraphPage(
                    0, "3KM AVG.", 3f, listOf(
                        GraphBar(1, "1 KM \n Tue 4 Nov", 1f),
                        GraphBar(2, "2 KM", 2f),
                        GraphBar(3, "6 KM \n Tue 4 Nov", 6f),
                    ), listOf("Mon", "Tue", "Sun"), 6f, false
                )
            ),
            subGraphLabelTitle = listOf("2020", "2021", "2023"),
            selectedGraphType = GraphType.DISTANCE,
            selectedPeriod = GraphPeriod.ALL,
            selectedPageId = 0,
            2
        ),
        onPeriodSelected = {},
        onTypeSelected = {},
        loadGraph = {},
        loadGraphFromLabel = {},
        clickBar = {}
    )
}
