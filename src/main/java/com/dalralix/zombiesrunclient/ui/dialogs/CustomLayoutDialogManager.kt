/*
 * Builds an AlertDialog once, at construction, and reports button clicks through an observable.
 * The builder gets a title or message only when it is non-empty, and a view only when it is
 * non-null. The OK button sends clicks back to this object, whose onClick puts a result into the
 * source that subscribers read through observable.
 */
package com.dalralix.zombiesrunclient.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Source
import com.dalralix.zombiesrunclient.R

/**
 * A dialog box that displays a custom layout and an "OK" button. Clicking the
 * button closes the dialog box with a positive result.
 */
class CustomLayoutDialogManager(
    context: Context,
    dialogTitle: String?,
    dialogMessage: String?,
    view: View?
) :
    DialogInterface.OnClickListener {

    val observable: Observable<DialogResult>
        get() = mSource.observable
    private val mSource = Source<DialogResult>(null)
    private val mDialog: Dialog

    init {
        val builder = AlertDialog.Builder(context)

        if (dialogTitle != null && dialogTitle.length != 0) {
            builder.setTitle(dialogTitle)
        }

        if (dialogMessage != null && dialogMessage.length != 0) {
            builder.setMessage(dialogMessage)
        }

        if (view != null) {
            builder.setView(view)
        }

        builder.setPositiveButton(
            context.getString(R.string.label_ok),
            this
        )

        mDialog = builder.create()
    }

    fun dismiss() {
        mDialog.dismiss()
    }

    /**
     * Only the positive button is registered, so clicks normally yield POSITIVE; any other button
     * index maps to NEGATIVE.
     */
    override fun onClick(dialogInterface: DialogInterface, buttonIndex: Int) {
        mSource.sink.put(if (buttonIndex == DialogInterface.BUTTON_POSITIVE) DialogResult.POSITIVE else DialogResult.NEGATIVE)
    }

    fun show() {
        mDialog.show()
    }
}
