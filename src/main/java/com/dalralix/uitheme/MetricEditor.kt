/*
 * Describes one editable value whose dismissal callback receives a nullable Int.
 */
package com.dalralix.uitheme

data class MetricEditor(
    val value: String,
    val label: String? = null,
    val onEditDismissed: (Int?) -> Unit
)
