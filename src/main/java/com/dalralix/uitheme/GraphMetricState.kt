/*
 * Holds one metric's text values, tagged with its graph type.
 */
package com.dalralix.uitheme

data class GraphMetricState(
    val type: GraphType,
    val title: String,
    val value: String,
    val unit: String? = null
)
