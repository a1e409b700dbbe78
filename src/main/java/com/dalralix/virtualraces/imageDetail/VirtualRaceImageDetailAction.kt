/*
 * Defines the actions the image detail reducer handles; only OnAppear carries a coroutine scope,
 * through ScopedAction.
 */
package com.dalralix.virtualraces.imageDetail

import com.dalralix.kmmposable.ScopedAction

import kotlinx.coroutines.CoroutineScope

sealed class VirtualRaceImageDetailAction {
    class OnAppear(
        override val scope: CoroutineScope,
    ) : VirtualRaceImageDetailAction(), ScopedAction
    data object OnViewGone : VirtualRaceImageDetailAction()
    data object Navigated : VirtualRaceImageDetailAction()
}
