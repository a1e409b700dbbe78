/*
 * Shared radio-option contract: id, selection state, checked and unchecked colors, selection
 * callback.
 */
package com.dalralix.uitheme

import androidx.compose.ui.graphics.Color

interface RadioOptionsData {
    val id           : String
    val selected     : Boolean
    val checkedColor : Color
    val uncheckedColor: Color
    val onSelected   : () -> Unit
}
