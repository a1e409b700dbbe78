/*
 * Dialog listener that saves pending edits when a metrics updater exists, then clears the
 * fragment's back action and navigates back, leaving edit mode.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.DialogInterface

internal class SaveAndExitClickListener(private val action: RunReviewFragmentController.EditModeBackAction) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // With no updater, nothing is saved, but the screen still exits.
        action.controller.mRunMetricsUpdater?.let {
            action.controller.saveCurrentChanges(it)
        }
        action.controller.getFragment().setOnBackAction(null)
        action.controller.getFragment().activity?.onBackPressed()
    }
}
