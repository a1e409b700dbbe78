/*
 * Lays out a statistics block of a title, period tabs, clickable sub-period labels, a pager of bar
 * charts and a metrics row, stacked in one column. GraphSection holds no state of its own: it
 * reads everything from GraphState and sends every user action back through the callbacks. The
 * caller must then produce a new GraphState for the change to show.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

private val bars = listOf(
    GraphBar(1, "Mon", 1f),
    GraphBar(2, "Tue", 2f),
    GraphBar(3, "Sun", 10f),
    GraphBar(2, "Tue", 5f),
    GraphBar(3, "Sun", 10f),

    )

@Composable
fun GraphSection(
    modifier: Modifier,
    graphState: GraphState,
    onPeriodSelected: (GraphPeriod) -> Unit,
    onTypeSelected: (GraphType) -> Unit,
    loadGraph: (pageId: Int) -> Unit,
    loadGraphFromLabel: (labelId: Int) -> Unit,
    clickBar: (barId: Int) -> Unit,
) {
    Column(modifier = modifier) {

        Text(
            text = stringResource(R.string.statistics_workouts_title),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(8.dp)),
            color = Color.zrxWhite,
            style = MaterialTheme.typography.zrxStatNumber
        )

        Spacer(Modifier.height(10.dp))

        // Offers every GraphPeriod value as a tab, in enum declaration order, and highlights the
        // one matching graphState.selectedPeriod.
        GraphTabs(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            tabs = GraphPeriod.values().toList(),
            selectedPeriod = graphState.selectedPeriod,
            onTabSelected = { onPeriodSelected(it) }
        )

        Spacer(Modifier.height(16.dp))
        // Label clicks go straight to loadGraphFromLabel with the label id, without any handling
        // here.
        SubGraphPeriodTitle(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            subGraphLabels = graphState.subGraphLabelTitle,
            onClick = loadGraphFromLabel
        )
        Spacer(Modifier.height(8.dp))
        // The key is the selected period's name, so each period gives the pager a different key.
        // Each entry of graphPages becomes an unevaluated composable lambda, so a page is only
        // drawn when the pager invokes it.
        HorizontalPagerDiagram(
            key = graphState.selectedPeriod.name,
            pageId = graphState.selectedPageId,
            loadGraph = loadGraph,
            pages = graphState.graphPages.map { graphPage ->
                {
                    // Chart type and selected bar come from graphState and are shared by all
                    // pages, while the scale, bars, labels, average line and loading flag come
                    // from the page.
                    GraphDiagram(
                        modifier = Modifier
                            .background(Color.zrxNearBlack)
                            .padding(horizontal = 16.dp),
                        type = graphState.selectedGraphType,
                        title = graphPage.title,
                        maxValue = graphPage.maxValue,
                        bars = graphPage.bars,
                        barLabels = graphPage.labels,
                        selectedBar = graphState.selectedBarId,
                        horizontalLineValue = graphPage.averageLineValue,
                        clickBar = clickBar,
                        loading = graphPage.loading
                    )
                }
            }
        )

        // Uses the same selectedGraphType as the diagrams, so a type chosen here also changes how
        // every chart page is drawn once the caller updates graphState.
        GraphMetricsSection(
            modifier = Modifier
                .background(Color.zrxNearBlack)
                .padding(top = 10.dp)
                .padding(horizontal = 16.dp),
            metrics = graphState.graphMetricStates,
            selectedType = graphState.selectedGraphType,
            onTypeSelected = { onTypeSelected(it) }

        )
    }
}
