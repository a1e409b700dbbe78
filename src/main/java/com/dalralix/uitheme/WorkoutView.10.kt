/*
 * Builds two composables for a workout screen: a titled list of collectible cards that reports the
 * tapped collectible's id, and a dialog of pickers for editing several numeric values. The dialog
 * keeps its own copy of the picker values while it is open and returns them as ints, in picker
 * order, when it is dismissed.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.dalralix.uitheme.pickers.MultiplePicker
import com.dalralix.uitheme.pickers.MultiplePickerData
import com.selbevo.uitheme.R

@Composable
fun CollectiblesSection(
    modifier: Modifier,
    collectibles: List<WorkoutCollectible>,
    onCollectibleSelected: (String) -> Unit
) {
    Column(modifier = modifier) {
        // The heading text comes from a string resource and is upper-cased at runtime.
        Text(
            text = stringResource(R.string._todo_Codex_Collectibles_title).uppercase(),
            style = MaterialTheme.typography.zrxCarouselBanner
        )

        // Each collectible becomes one card with a 16 dp top gap and the same test tag, and its
        // click lambda captures that item's id.
        collectibles.map {

            MoreDetailsSection(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .testTag("TAG_WORKOUT_COLLECTIBLE"),
                icon = it.icon,
                title = it.title,
                description = it.description,
                onClick = { onCollectibleSelected(it.id) }
            )
        }
    }
}

/**
 * The state list is remembered without keys, so it is filled from pickerList only on first
 * composition and later values passed in do not reset it; pickerList must keep its length because
 * the pickers index into that list.
 */
@Composable
fun EditMetricDialog(
    title: String,
    pickerList: List<EditPicker>,
    onEditValueDismissed: (List<Int>) -> Unit
) {
    // Picker values are held as strings and parsed back to ints when the dialog is dismissed
    val pickerValues = remember { pickerList.map { it.value }.toMutableStateList() }
    // With no buttons, a back press or an outside tap is the only way to close the dialog, and
    // closing is when the values are reported; each string goes through toInt, so every held value
    // must be an integer string by then.
    AlertDialog(
        backgroundColor = Color.ZrxDarkCharcoal,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        ),
        onDismissRequest = { onEditValueDismissed(pickerValues.map { it.toInt() }) },
        buttons = {},
        text = {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.height(240.dp)
            ) {
                Text(
                    text = title,
                    modifier = Modifier,
                    style = MaterialTheme.typography.zrxEpisodeTitle,
                    textAlign = TextAlign.Center
                )
                // Picker i reads and writes slot i of the shared list, so turning the second
                // picker writes pickerValues[1] and recomposes that picker with its new selection.
                ZrxTheme.MultiplePicker(
                    pickerList = pickerList.mapIndexed { index, editPicker ->
                        MultiplePickerData(
                            range = editPicker.range,
                            dividerLabel = editPicker.dividerLabel,
                            selectedValue = pickerValues[index],
                            onSelectedValueChanged = { pickerValues[index] = it }
                        )
                    },
                    modifier = Modifier.padding(0.dp)
                )
            }
        }
    )
}
