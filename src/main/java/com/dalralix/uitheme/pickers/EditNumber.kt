/*
 * Provides a single-line outlined text field for entering numbers, with a number keyboard and a
 * trailing label whose text the caller owns.
 */
package com.dalralix.uitheme.pickers

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxSmallTitle

/**
 * The field only shows value and sends each edit to onValueChange, so the caller must store the
 * new text and pass it back or typing has no visible effect. The number keyboard type does not
 * filter text, so onValueChange can still receive non-digits.
 */
@Composable
fun ZrxTheme.EditNumber(modifier: Modifier = Modifier, value: String, label: String? = null, onValueChange: (String) -> Unit) {
    // Padding comes before fillMaxWidth, so the field fills the width left inside the 16 dp
    // horizontal and top insets. A null label still renders an empty Text.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp)
            .fillMaxWidth(),
        // The label is shown at the end of the field, e.g. as a unit
        trailingIcon = {
            Text(
                text = label ?: "",
                modifier = Modifier.padding(end = 8.dp),
                style = MaterialTheme.typography.zrxSmallTitle
            )
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true
    )
}
