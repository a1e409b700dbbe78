package com.dalralix.zombiesrunclient.ui.fragments

/**
 * Implementations decide what a cancel undoes; the single method carries no arguments.
 */
interface CancelListener {
    /**
     * Call this method whenever the user decides to cancel an action (like when pressing the back button
     * in a dialog)
     */
    fun onCancel()
}
