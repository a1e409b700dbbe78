/*
 * Defines the closed set of actions the account screen's reducer receives, covering view
 * lifecycle, navigation, logout, sign-in status, synchronisation and username updates.
 */
package com.dalralix.more.zrxAccount

import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.CoroutineScope

sealed class ZrxAccountAction {
    data object OnViewGone : ZrxAccountAction()
    data object Navigated : ZrxAccountAction()
    class NavigateTo(val destination: ZrxMainDestination) : ZrxAccountAction()
    /**
     * This is the only action that carries a CoroutineScope, which it supplies through the
     * ScopedAction interface.
     */
    class OnAppear(override val scope: CoroutineScope) : ZrxAccountAction(), ScopedAction
    data object Logout : ZrxAccountAction()
    class SignedInStatusChanged(val isLoggedIn: Boolean) : ZrxAccountAction()
    data object Synchronise : ZrxAccountAction()
    class SetIsSynchronising(val isSynchronising: Boolean) : ZrxAccountAction()
    class SetUsername(val username: String?) : ZrxAccountAction()
}
