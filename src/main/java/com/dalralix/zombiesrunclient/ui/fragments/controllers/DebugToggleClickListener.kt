/*
 * Each click flips the environment's unified-subscription enabled flag, whatever view is passed.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import com.dalralix.zombiesrunclient.Environment

internal class DebugToggleClickListener(private val environment: Environment) : View.OnClickListener {
    override fun onClick(v: View) {
        environment.toggleZLUnifiedSubscriptonIsEnabled()
    }
}
