/*
 * Actions a countdown store receives: lifecycle signals, the loaded duration in seconds,
 * completion, and user skip or quit taps.
 */
package com.dalralix.activerun.countdown

import com.dalralix.kmmposable.ScopedAction
import kotlinx.coroutines.CoroutineScope

sealed class CountdownAction {
    data object OnViewGone : CountdownAction()
    /**
     * Only action here that carries a CoroutineScope.
     */
    class OnAppear(override val scope: CoroutineScope) : CountdownAction(), ScopedAction
    class CountdownTimeLoaded(val seconds: Int) : CountdownAction()
    data object CountDownFinished : CountdownAction()
    data object OnSkipTapped : CountdownAction()
    data object OnQuitTapped : CountdownAction()
}
