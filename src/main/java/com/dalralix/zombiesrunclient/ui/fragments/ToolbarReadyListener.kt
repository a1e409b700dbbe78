/*
 * Callback interface whose single method receives an AndroidX Toolbar and a boolean flag.
 */
package com.dalralix.zombiesrunclient.ui.fragments

import androidx.appcompat.widget.Toolbar

interface ToolbarReadyListener {
    fun onToolbarReady(toolbar: Toolbar, mToolbarActionOverride: Boolean)
}
