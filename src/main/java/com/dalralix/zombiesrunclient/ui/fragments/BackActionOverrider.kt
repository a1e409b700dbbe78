package com.dalralix.zombiesrunclient.ui.fragments

/**
 * Marks a class that can override the back button
 */
interface BackActionOverrider {
    /**
     * When the back button is pressed, check if this is null. If not, call its run() method.
     * That is the method you should override to change the back button action
     */
    fun setOnBackAction(action: Runnable?)
}
