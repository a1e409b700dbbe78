/*
 * Shared stateless dialog listener that dismisses the dialog, whichever button was pressed.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
