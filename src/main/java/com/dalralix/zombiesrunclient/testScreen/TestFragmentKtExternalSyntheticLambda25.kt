package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState

/**
 * Passes each incoming Float, after the captured Float MutableState, to
 * MainTopAppBar$lambda$51$lambda$50.
 */
class TestFragmentKtExternalSyntheticLambda25(val state: MutableState<Float>) : (Float) -> Any? {
    override fun invoke(value: Float): Any? {
        return `MainTopAppBar$lambda$51$lambda$50`(state, value)
    }
}
