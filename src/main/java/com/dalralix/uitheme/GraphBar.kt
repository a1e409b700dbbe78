/*
 * One bar of a graph: an id, the text to display, and a value that may be null.
 */
package com.dalralix.uitheme

data class GraphBar(
    val id: Int,
    val valueText: String,
    val value: Float?
)
