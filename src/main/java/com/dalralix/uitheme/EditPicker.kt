package com.dalralix.uitheme

/**
 * The EditPicker class holds a picker's current value, the divider label that goes with it and the
 * range of items it offers.
 */
data class EditPicker(
	val value: String,
	val dividerLabel: String,
	val range: List<String>
)
