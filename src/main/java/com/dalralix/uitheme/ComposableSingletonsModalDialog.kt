/*
 * Provides preview composables for the alert dialog. A Scaffold hands its inner padding to a
 * lambda, which renders ZrxTheme.AlertModalDialog with a fixed text message.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object `ComposableSingletons$ModalDialogKt` {
    val testingMessage: @Composable () -> Unit = { Text(text = "Testing") }
    /**
     * The padding reaches the dialog only through its modifier. The action is an empty lambda, so
     * pressing it in the preview does nothing.
     */
    val alertDialogContent: @Composable (PaddingValues) -> Unit =
        {
                paddingValues: PaddingValues ->
            ZrxTheme.AlertModalDialog(
                modifier = Modifier.padding(paddingValues = paddingValues),
                message = `ComposableSingletons$ModalDialogKt`.testingMessage,
                dialogAction = {}
            )
        }
    val alertDialogPreview: @Composable () -> Unit = {
        Scaffold(
            content = alertDialogContent
        )
    }
}
