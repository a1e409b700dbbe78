/*
 * Each invocation returns a new Compose state holder seeded from the current
 * TestFragment.IS_MOCKING_SUBSCRIPTIONS value.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object CheckedState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(TestFragment.IS_MOCKING_SUBSCRIPTIONS)
}
