/*
 * Groups edit pickers, and its dismissal callback receives a list of Ints.
 */
package com.dalralix.uitheme

data class MetricPicker(
    val editPickersList: List<EditPicker>,
    val onEditDismissed: (List<Int>) -> Unit
)
