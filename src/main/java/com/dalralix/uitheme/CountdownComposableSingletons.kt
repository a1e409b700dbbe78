/*
 * Supplies sample composables for a Countdown screen: the preview lambda places the content lambda
 * inside a Scaffold, and the content applies the Scaffold padding and passes no-op callbacks.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight

object CountdownComposableSingletons {

    internal val countdownPreview: @Composable () -> Unit = {
        Scaffold(content = countdownContent)
    }

    /**
     * The status and navigation bar heights come from helper calls made each time this lambda
     * composes, not from fixed numbers.
     */
    internal val countdownContent: @Composable (PaddingValues) -> Unit = {
        Countdown(
            modifier = Modifier.padding(it),
            duration = 4,
            onCountdownFinished = {},
            onBackPressed = {},
            topAppBarHeight = deviceStatusBarHeight(),
            bottomNavigationHeight = deviceBottomNavigationHeight()
        )
    }
}
