/*
 * Bundles a screen's sections, spacing and update-dialog visibility with callbacks the UI calls on
 * item clicks and dialog choices.
 */
package com.dalralix.uitheme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ScreenViewState(
    val screenSections: List<ScreenSection>,
    val onClickItem: (type: String) -> Unit,
    val horizontalMargin: Dp = 16.dp,
    val elementVerticalSpacing: Dp = 30.dp,
    val updateDialogIsVisible: Boolean = false,
    val onDismissUpdateDialog: () -> Unit,
    val onInstallUpdate: () -> Unit,
)
