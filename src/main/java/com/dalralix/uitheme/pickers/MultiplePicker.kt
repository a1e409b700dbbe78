/*
 * Lays out several generic pickers side by side in one centered row, each followed by its own
 * divider text. Each MultiplePickerData entry carries the current value, the list of choices, the
 * divider and a change callback, all forwarded to SinglePicker, so the selection state stays with
 * the caller, who must write the new value back in the callback for that picker to move. The
 * preview shows this with two remembered integers forming an hours:minutes picker.
 */
package com.dalralix.uitheme.pickers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxGraySubtitle
import com.dalralix.uitheme.zrxSubtitle

@Composable
fun <T> ZrxTheme.MultiplePicker(
    modifier: Modifier = Modifier,
    pickers: List<MultiplePickerData<T>>,
    dividersColor: Color = Color.zrxGraySubtitle,
    textStyle: TextStyle = MaterialTheme.typography.zrxSubtitle
) {
    // The row fills all available space with 20dp padding, while the caller's modifier is not
    // applied here but is handed to every SinglePicker below.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        pickers.forEach {
            SinglePicker(
                modifier = modifier,
                value = it.pickerValue,
                items = it.pickerValues,
                onValueChange = it.onPickerValueChange,
                dividersColor = dividersColor,
                textStyle = textStyle
            )
            // A divider follows every picker, the last one included, so an empty final divider
            // still leaves a 10dp padded slot at the end.
            Text(text = it.pickerDivider, modifier = Modifier.padding(10.dp))
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewDoublePicker() {
    ZrxTheme.Theme {
        // Each callback assigns the new value to its state, which recomposes the preview with the
        // updated pickerValue.
        var hours by remember { mutableStateOf(9) }
        var minutes by remember { mutableStateOf(30) }
        ZrxTheme.MultiplePicker(
            pickers = listOf(
                MultiplePickerData(
                    pickerValue = hours,
                    pickerValues = (0..11).toList(),
                    pickerDivider = ":",
                    onPickerValueChange = { hours = it }
                ),
                MultiplePickerData(
                    pickerValue = minutes,
                    pickerValues = (0..59).toList(),
                    pickerDivider = "",
                    onPickerValueChange = { minutes = it }
                )
            )
        )
    }
}
