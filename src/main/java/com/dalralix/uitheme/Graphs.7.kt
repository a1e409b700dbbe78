/*
 * Supplies the GraphType enum and Compose previews that render the graph widgets with hard-coded
 * or random sample data. Each preview builds its inputs inline and passes empty lambdas for every
 * callback, so interaction in a preview changes nothing.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.random.Random

/**
 * Keys that pair each GraphMetricState with the selected metric, as in selectedType and
 * GraphState.selected.
 */
enum class GraphType {
    DISTANCE,
    DURATION,
    SUPPLIES,
    CHASES,
}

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
 * Random.nextInt(0, 5) yields 0 to 4, and 1..0 is an empty range, so a 0 draw gives no bars; a 3
 * draw gives bars 1, 2 and 3 with values in [0, 1). The list is drawn once, at file
 * initialization, not on each recomposition.
 */
private val bars = (1..(Random.nextInt(0, 5))).map { GraphBar(it, "12.00", Random.nextFloat()) }

@Preview
@Composable
fun GraphDiagramPreview() {
    GraphDiagram(
        modifier = Modifier.padding(horizontal = 16.dp),
        type = GraphType.DISTANCE,
        activeLabel = "5KM",
        activeValue = 10f,
        bars,
        bars.map { it.valueText },
        1,
        5f,
        {},
        showProjection = false
    )
}

@Preview
@Composable
fun GraphDiagramPreviewManyBars() {
    // This local list shadows the top-level bars. Because 0..n is inclusive, a draw of 50 gives 51
    // bars. Values run from 1.0 to 10.0 because 1000..10000 is divided by 1000. Without remember,
    // the list is redrawn on each recomposition.
    val bars = (0..(0..50).random()).map { GraphBar(it, "$it", ((1_000..10_000).random() / 1000f)) }

    GraphDiagram(
        modifier = Modifier.padding(horizontal = 16.dp),
        type = GraphType.DISTANCE,
        activeLabel = "5KM",
        activeValue = 10f,
        bars,
        bars.map { it.valueText },
        1,
        5f,
        {},
        showProjection = false
    )
}

@Preview
@Composable
fun GraphColumnPreview() {
    GraphColumn(
        modifier = Modifier.padding(horizontal = 16.dp),
        fillFraction = 0.5f,
        barColor = Color.zrxSupplyBlue,
        {},
        showProjection = false
    )
}

@Preview
@Composable
fun GraphSectionPreview() {
    // One page with three bars feeds the full section; the page's 6f matches its largest bar
    // value.
    GraphSection(
        modifier = Modifier,
        state = GraphState(
            metrics = listOf(
                GraphMetricState(GraphType.DISTANCE, "Distance", "1.2", "km"),
                GraphMetricState(GraphType.DURATION, "Duration", "1.2", "km"),
                GraphMetricState(GraphType.SUPPLIES, "Supplies", "1.2", "km"),
                GraphMetricState(GraphType.CHASES, "Chases", "1.2", "km")
            ),
            pages = listOf(
                GraphPage(
                    0, "3KM AVG.", 3f, listOf(
                        GraphBar(1, "1 KM \n Tue 4 Nov", 1f),
                        GraphBar(2, "2 KM", 2f),
                        GraphBar(3, "6 KM \n Tue 4 Nov", 6f),
                    ), listOf("Mon", "Tue", "Sun"), 6f, false
                )
            ),
            availableYears = listOf("2020", "2021", "2023"),
            selected = GraphType.DISTANCE,
            period = GraphPeriod.ALL,
            yearIndex = 0,
            2
        ),
        onPeriod = {},
        onType = {},
        onYear = {},
        onA = {},
        onB = {}
    )
}
