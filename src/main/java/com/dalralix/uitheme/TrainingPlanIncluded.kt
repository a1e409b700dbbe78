/*
 * Pairs a checkable item's text and state with a change callback.
 */
package com.dalralix.uitheme

data class TrainingPlanIncluded(
    val title: String,
    val description: String,
    val checked: Boolean,
    val onCheckedChanged: (Boolean) -> Unit
)
