/*
 * Supplies a fresh Compose integer state starting at 0, newly created on every invocation.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data object CountdownSliderValueState : () -> MutableState<Int> {
    override fun invoke(): MutableState<Int> {
        return mutableStateOf(0)
    }
}
