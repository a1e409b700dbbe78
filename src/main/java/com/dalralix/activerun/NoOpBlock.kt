/*
 * Shared function object that does nothing, used as a no-op callback.
 */
package com.dalralix.activerun

internal object NoOpBlock : () -> Unit {
    override fun invoke() = Unit
}
