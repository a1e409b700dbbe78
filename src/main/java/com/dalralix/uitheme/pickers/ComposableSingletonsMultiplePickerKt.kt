/*
 * Stores two composable lambdas that work together. One lays out a MultiplePicker with two sample
 * columns, padded by the insets it is given. The other hosts that layout as a Scaffold's content.
 */
package com.dalralix.uitheme.pickers

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.dalralix.uitheme.ZrxTheme

internal object ComposableSingletonsMultiplePickerKt {
    // Scaffold body with two sample pickers
    val pickersContent: @Composable (PaddingValues) -> Unit = { padding ->
        ZrxTheme.MultiplePicker(
            Modifier.padding(padding),
            listOf(
                MultiplePickerData(listOf("a", "b", "c", "d"), ":", "", {}),
                MultiplePickerData(listOf("e", "f", "g", "h"), "meters", "", {})
            )
        )
    }

    /**
     * Passing pickersContent as content lets Scaffold supply the PaddingValues that the pickers
     * apply as padding.
     */
    val previewContent: @Composable () -> Unit = {
        Scaffold(content = pickersContent)
    }
}
