/*
 * Wraps SinglePicker for integers: the Iterable range becomes a list, for example 0..59 turns into
 * 60 items, and the label formatter, which defaults to the plain number, is passed straight
 * through.
 */
package com.dalralix.uitheme.pickers

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.dalralix.uitheme.ZrxTheme

@Composable
fun ZrxTheme.NumberPicker(
    modifier: Modifier = Modifier,
    label: (Int) -> String = { it.toString() },
    value: Int,
    onValueChange: (Int) -> Unit,
    dividersColor: Color = MaterialTheme.colors.primary,
    range: Iterable<Int>,
    textStyle: TextStyle = LocalTextStyle.current
) {
    SinglePicker(modifier, label, value, onValueChange, dividersColor, range.toList(), textStyle)
}
