/*
 * Defines the two actions the lightbox reducer receives: appearance, carrying a coroutine scope,
 * and view removal.
 */
package com.dalralix.lightbox

import com.dalralix.kmmposable.ScopedAction

import kotlinx.coroutines.CoroutineScope

sealed class LightboxAction {
    class OnAppear(
        override val scope: CoroutineScope
    ) : LightboxAction(), ScopedAction

    data object OnViewGone : LightboxAction()
}
