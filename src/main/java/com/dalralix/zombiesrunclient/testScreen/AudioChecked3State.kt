/*
 * Supplies a fresh Compose boolean state that starts checked, newly created on every invocation.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data object AudioChecked3State : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(true)
    }
}
