/*
 * Shows an edit dialog on a dark charcoal background, with a centred title above a number editor.
 * Each edit is sent at once to onValueChange, so the caller holds the value and passes it back in
 * as value. The OK button, a back press and a tap outside the dialog all call onDismissRequest, so
 * closing the dialog needs no separate step to keep an edit.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.dalralix.uitheme.pickers.EditNumber

@Composable
fun ZrxTheme.EditTextDialog(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    valueLabel: String,
    onDismissRequest: () -> Unit,
    onValueChange: (String) -> Unit
) {
    // The text column has a fixed height of 240 dp and centres its children both ways. The confirm
    // button reuses onDismissRequest, so OK behaves exactly like a dismiss.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        text = {
            Column(
                modifier = Modifier.height(240.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    modifier = Modifier,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.zrxEpisodeTitle
                )
                // The caller's modifier goes to this number editor, not to the dialog or the
                // title.
                ZrxTheme.EditNumber(modifier, value, valueLabel, onValueChange)
            }
        },
        confirmButton = {
            Button(
                modifier = Modifier
                    .fillMaxWidth(),
                onClick = onDismissRequest,
            ) {
                Text(text = "OK")
            }
        },
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true),
        backgroundColor = Color.zrxDarkCharcoal,
    )
}
