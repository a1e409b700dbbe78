/*
 * Each click advances the membership manager's debug mode. A null current mode counts as
 * USE_GOOGLE_PLAY, and the next index is that mode's ordinal plus one, wrapping to the array's
 * first entry.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager

internal class DebugModeClickListener(private val subsManager: MembershipManager,
                                      private val modes: Array<MembershipManager.MembershipDebugMode>) : View.OnClickListener {
    override fun onClick(v: View?) {
        var mode = (subsManager.debugModeCurrent ?: MembershipManager.MembershipDebugMode.USE_GOOGLE_PLAY)
        val newMode = modes.getOrNull((mode.ordinal + 1)) ?: modes.first()
        subsManager.setDebugMode(newMode)
    }
}
