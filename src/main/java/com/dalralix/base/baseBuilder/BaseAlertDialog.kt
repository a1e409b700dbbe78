package com.dalralix.base.baseBuilder

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class BaseAlertDialog(
    private val title: String? = null,
    private val message: String,
    private val positiveButton: String,
    val positiveButtonAction: () -> Unit,
    private val negativeButton: String? = null,
    private val negativeButtonAction: (() -> Unit)? = null
) : DialogFragment() {
    // The system makes a shown dialog again with this after a rotation or a restored process. Its texts and actions
    // are not kept, so that one closes itself at once, and the screen may show the dialog again.
    constructor() : this(null, "", "", {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            title?.let { titleString -> builder.setTitle(titleString) }
            builder.setMessage(message)
            builder.setPositiveButton(positiveButton) { _, _ ->
                positiveButtonAction.invoke()
            }

            // The negative button is added only when its label is given; a null action just
            // dismisses.
            negativeButton?.let {
                builder.setNegativeButton(it) { _, _ ->
                    negativeButtonAction?.invoke()
                }
            }
            // Back presses and outside taps cannot dismiss it, so a button must be chosen.
            isCancelable = false
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
