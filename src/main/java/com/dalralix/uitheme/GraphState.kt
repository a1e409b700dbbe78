/*
 * Holds all of the graph screen's data plus the selected type, period and page id, and an optional
 * bar id.
 */
package com.dalralix.uitheme

data class GraphState(
    val graphMetricStates: List<GraphMetricState>,
    val graphPages: List<GraphPage>,
    val subGraphLabelTitle: List<String?>,
    val selectedGraphType: GraphType,
    val selectedPeriod: GraphPeriod,
    val selectedPageId: Int,
    val selectedBarId: Int?
)
