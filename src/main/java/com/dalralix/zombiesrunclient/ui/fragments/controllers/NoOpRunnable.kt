/*
 * Stateless Runnable whose run does nothing, for callers that require an action.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

internal object NoOpRunnable : Runnable {
    override fun run() {
    }
}
