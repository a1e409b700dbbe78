package com.dalralix.kmmposable

import kotlinx.coroutines.CoroutineScope

/**
 * An action that carries a [CoroutineScope] associated with it.
 */
interface ScopedAction {
    /**
     * The sender owns this scope; cancelling it ends work launched in it.
     */
    val scope: CoroutineScope
}
