/*
 * Responds to the selection of a data-less row by sending the environment to a new debug menu
 * screen.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.zombiesrunclient.Environment

private class MoreNavigationDebugSelectionHandler internal constructor(private val environment: Environment)
    : ItemSelectionHandler<Void> {
    override fun onSelected(v: Void?) {
        environment.goToFragment(DebugMenuFragmentController(environment), false)
    }
}
