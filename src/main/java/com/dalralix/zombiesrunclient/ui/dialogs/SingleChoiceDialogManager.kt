/*
 * Shows a single-choice list dialog built from `mItems`, with each row's label produced by
 * `itemToChoiceTitles`. Each tap on a row pushes the matching item into `mSource`, and callers
 * receive it through `getObservable()`. Tapping a row does not close the dialog, so callers use
 * `dismiss()`.
 */
package com.dalralix.zombiesrunclient.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Source

class SingleChoiceDialogManager<T>(
    context: Context,
    dialogTitle: String?,
    dialogMessage: String?,
    private val mItems: List<T>,
    defaultChoiceItem: T,
    itemToChoiceTitles: Mapper<T, String>
) : DialogInterface.OnClickListener {

    private val mSource = Source<T>(null)
    private val mDialog: Dialog

    init {
        val builder = AlertDialog.Builder(context)
        dialogTitle?.let { builder.setTitle(it) }
        builder.setTitle(dialogTitle)
        dialogMessage?.let { builder.setMessage(it) }
        val titles = MapperUtils.map(mItems, itemToChoiceTitles)
        // The initially checked row is the index of `defaultChoiceItem` in `mItems`; if the item
        // is absent, `indexOf` gives -1 and no row starts checked.
        builder.setSingleChoiceItems(titles.toTypedArray<CharSequence>(), mItems.indexOf(defaultChoiceItem), this)
        mDialog = builder.create()
    }

    fun show() {
        mDialog.show()
    }

    fun dismiss() {
        mDialog.dismiss()
    }

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // `which` is the tapped row's position, used directly as an index into `mItems`.
        mSource.sink.put(mItems[which])
    }

    fun getObservable(): Observable<T> {
        return mSource.observable
    }
}
