/*
 * Holds one graph page's bars, labels, scale maximum and optional average line.
 */
package com.dalralix.uitheme

data class GraphPage(
    val id: Int,
    val title: String,
    val averageLineValue: Float?,
    val bars: List<GraphBar>,
    val labels: List<String>,
    val maxValue: Float,
    val loading: Boolean
)
