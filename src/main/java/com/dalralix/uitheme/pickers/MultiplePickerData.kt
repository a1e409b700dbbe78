/*
 * Describes one picker column: its choices, divider text, current choice and change callback.
 */
package com.dalralix.uitheme.pickers

data class MultiplePickerData<T>(val pickerValues: List<T>, val pickerDivider: String, val pickerValue: T, val onPickerValueChange: (T) -> Unit)
