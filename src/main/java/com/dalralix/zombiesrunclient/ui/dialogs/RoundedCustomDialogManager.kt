/*
 * Builds a rounded modal dialog with a title, a message and up to three labeled buttons, and
 * publishes through a Flowable which button closed it. Each constructor fixes which labels are
 * given, and a button whose label is null or empty is hidden. A click emits its result and
 * dismisses the dialog. Each dismissal then emits DISMISSED and completes the stream, so a click
 * produces two values.
 */
package com.dalralix.zombiesrunclient.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.dalralix.zombiesrunclient.R
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.lang.ref.WeakReference

class RoundedCustomDialogManager {
	/**
	 * A PublishProcessor sends only to current subscribers, so subscribe to flowable before
	 * show(); values emitted with no subscriber are lost.
	 */
	private val subject = PublishProcessor.create<DialogResult>()
	private val context: WeakReference<Activity>
	private val dialog: Dialog

	/**
	 * All labels are null here, so every button is hidden, and the dialog closes only by cancel
	 * (when cancellable) or by dismiss().
	 */
	constructor(context: Activity, dialogTitle: String, dialogMessage: String, cancellable: Boolean) {
		this.context = WeakReference(context)
		dialog = builder(context, dialogTitle, dialogMessage, null, null, null, cancellable)
	}

	constructor(context: Activity, dialogTitle: String, dialogMessage: String, positiveLabel: String, cancellable: Boolean) {
		this.context = WeakReference(context)
		dialog = builder(context, dialogTitle, dialogMessage, positiveLabel, null, null, cancellable)
	}

	/**
	 * With these two labels, the positive and negative buttons show and the neutral button stays
	 * hidden.
	 */
	constructor(context: Activity, dialogTitle: String, dialogMessage: String, positiveLabel: String, negativeLabel: String, cancellable: Boolean) {
		this.context = WeakReference(context)
		dialog = builder(context, dialogTitle, dialogMessage, positiveLabel, negativeLabel, null, cancellable)
	}

	constructor(
		context: Activity,
		dialogTitle: String,
		dialogMessage: String,
		positiveLabel: String,
		negativeLabel: String,
		neutralLabel: String,
		cancellable: Boolean
	) {
		this.context = WeakReference(context)
		dialog = builder(context, dialogTitle, dialogMessage, positiveLabel, negativeLabel, neutralLabel, cancellable)
	}

	private fun builder(
		context: Activity,
		dialogTitle: String,
		dialogMessage: String,
		positiveLabel: String?,
		negativeLabel: String?,
		neutralLabel: String?,
		cancellable: Boolean
	): Dialog {
		val dialog = Dialog(context, R.style.RoundedCustomDialog)
		// Callbacks hold the processor and the dialog weakly, so they do nothing once either has
		// been collected.
		val subject = WeakReference(subject)
		val dialogRef = WeakReference(dialog)
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.setCancelable(cancellable)
		// This fires after any button's own result and completes the stream, so no later values
		// follow.
		dialog.setOnDismissListener {
			subject.get()?.onNext(DialogResult.DISMISSED)
			subject.get()?.onComplete()
		}
		dialog.setContentView(R.layout.zr8_modal_dialog)
		val titleText = dialog.findViewById<View>(R.id.title) as TextView
		titleText.text = dialogTitle

		val messageText = dialog.findViewById<View>(R.id.message) as TextView
		messageText.text = dialogMessage

		dialog.findViewById<Button>(R.id.button_positive).let { positiveButton ->
			positiveButton!!.text = positiveLabel
			positiveButton!!.setOnClickListener {
				subject.get()?.onNext(DialogResult.POSITIVE)
				dialogRef.get()?.dismiss()
			}
			// For example, positiveLabel "OK" gives VISIBLE, while "" or null gives GONE. The
			// listener is set either way, but a gone button receives no clicks.
			positiveButton!!.visibility = if (positiveLabel?.isNotEmpty() == true) {
				View.VISIBLE
			} else {
				View.GONE
			}
		}

		dialog.findViewById<Button>(R.id.button_neutral).let { neutralButton ->
			neutralButton!!.text = neutralLabel
			neutralButton!!.setOnClickListener {
				subject.get()?.onNext(DialogResult.NEUTRAL)
				dialogRef.get()?.dismiss()
			}

			// The same rule applies as for the positive button: only a non-empty neutralLabel
			// makes the button visible.
			neutralButton!!.visibility = if (neutralLabel?.isNotEmpty() == true) {
				View.VISIBLE
			} else {
				View.GONE
			}
		}

		(dialog.findViewById<View>(R.id.button_negative) as Button).let { negativeButton ->
			negativeButton.text = negativeLabel
			negativeButton.setOnClickListener {
				subject.get()?.onNext(DialogResult.NEGATIVE)
				dialogRef.get()?.dismiss()
			}

			// The negative button follows the same visibility rule, using negativeLabel.
			negativeButton.visibility = if (negativeLabel?.isNotEmpty() == true) {
				View.VISIBLE
			} else {
				View.GONE
			}
		}
		return dialog
	}

	fun dismiss() {
		// When the dialog is showing, this triggers the dismiss listener, so subscribers get
		// DISMISSED and completion.
		dialog.dismiss()
	}

	/**
	 * The processor itself is returned, typed only as a Flowable.
	 */
	val flowable: Flowable<DialogResult>
		get() = subject

	/**
	 * If the activity has been collected, is finishing or is destroyed, nothing is shown and
	 * nothing is emitted.
	 */
	fun show() {
		context.get()?.run {
			if (!isFinishing && !isDestroyed) {
				dialog.show()
			}
		}
	}
}
