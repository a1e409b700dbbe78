/*
 * Shows the Countdown UI from the view model's lifecycle-aware state, padded for the status bar
 * and bottom navigation. A skip tap always sends OnSkipTapped, while a quit tap is sent only if
 * more than one second remains.
 */
package com.dalralix.activerun.countdown

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.uitheme.Countdown
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun CountdownScreen(modifier: Modifier) {
    val model = koinViewModel<CountdownViewModel>()
    val state by model.state.collectAsStateWithLifecycle()

    val topPadding = deviceStatusBarHeight()
    // Before the first value loads, seconds is null and shows as 0.
    val num = state.seconds ?: 0
    val bottomPadding = deviceBottomNavigationHeight()

    val finishCountdown = remember(model) {{
        model.store.send( CountdownAction.OnSkipTapped)
    }}

    // Keyed on state so the check reads the current seconds, e.g. a tap at 2 sends OnQuitTapped,
    // but at 1 or 0 it is ignored.
    val quitCountdown = remember(state, model) {{
        if((state.seconds ?: 0) > 1){
            model.store.send(CountdownAction.OnQuitTapped)
        }
    }}

    Countdown(
        modifier = modifier,
        value = num,
        onSkipTapped = finishCountdown,
        onQuitTapped = quitCountdown,
        paddingTop = topPadding,
        paddingBottom = bottomPadding
    )
}
