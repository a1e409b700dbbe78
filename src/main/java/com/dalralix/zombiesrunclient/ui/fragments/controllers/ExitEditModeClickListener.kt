/*
 * Dialog listener that leaves edit mode without saving: it clears the fragment's back action, then
 * triggers the activity's back navigation.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.DialogInterface

internal class ExitEditModeClickListener(private val action: RunReviewFragmentController.EditModeBackAction) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        action.controller.getFragment().setOnBackAction(null)
        action.controller.getFragment().activity?.onBackPressed()
    }
}
