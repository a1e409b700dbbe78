/*
 * Supplies a fresh Compose state for the selected channel type that starts at LIVE; the type
 * admits null, but this factory never sets it.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.dalralix.models.NcsChannelType

data object RadioButtonIdState : () -> MutableState<NcsChannelType?> {
    override fun invoke(): MutableState<NcsChannelType?> {
        return mutableStateOf(NcsChannelType.LIVE)
    }
}
