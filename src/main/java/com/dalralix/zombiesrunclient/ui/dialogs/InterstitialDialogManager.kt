/*
 * Wraps an interstitial's title, body and banner image in a rounded dialog and reports the user's
 * outcome as a stream of DialogResult values. The dialog is built once, at construction, and
 * show() displays it only while the held activity is alive and not finishing. A positive click
 * emits POSITIVE and dismisses. Each dismissal then emits DISMISSED and completes the stream.
 */
package com.dalralix.zombiesrunclient.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.interstitials.Interstitial
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference

class InterstitialDialogManager(activity: Activity, interstitial: Interstitial, isCancellable: Boolean = true) {
	/**
	 * A PublishSubject delivers only values emitted after subscription, so subscribe to observable
	 * before calling show().
	 */
	private val subject = PublishSubject.create<DialogResult>()
	private val activity = WeakReference(activity)
	private val dialog = builder(
		activity,
		interstitial.title,
		interstitial.body,
		interstitial.bannerHandle,
		isCancellable
	)

	private fun builder(context: Activity, dialogTitle: String?, dialogMessage: String?, banner: FileHandle?, cancellable: Boolean): Dialog {
		val dialog = Dialog(context, R.style.RoundedCustomDialog)
		// The listeners reach the subject and the dialog only through weak references; if either
		// has been collected, the callback does nothing.
		val subject = WeakReference(subject)
		val dialogRef = WeakReference(dialog)
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.setCancelable(cancellable)

		// This runs on every close path, including the back view, cancel and dismiss(). A positive
		// click therefore yields POSITIVE, then DISMISSED, then completion.
		dialog.setOnDismissListener {
			subject.get()?.run {
				onNext(DialogResult.DISMISSED)
				onComplete()
			}
		}

		dialog.setContentView(R.layout.zr9_interstitial_dialog)

		ImageViewProperties.bindFileHandle(dialog.findViewById<ImageView>(R.id.banner), banner, ImageViewProperties.ImageScaling.CROP)

		val titleText = dialog.findViewById<TextView>(R.id.title)!!
		titleText.text = dialogTitle

		val messageText = dialog.findViewById<TextView>(R.id.message)!!
		messageText.text = dialogMessage

		dialog.findViewById<View>(R.id.dialog_back)!!
			.setOnClickListener {
				dialogRef.get()?.dismiss()
			}

		dialog.findViewById<Button>(R.id.button_positive)!!.run {
			setOnClickListener {
				subject.get()?.onNext(DialogResult.POSITIVE)
				dialogRef.get()?.dismiss()
			}
		}

		return dialog
	}

	fun dismiss() {
		if (dialog.isShowing) {
			dialog.dismiss()
		}
	}

	/**
	 * hide() exposes the subject as a plain Observable, so callers cannot emit into it.
	 */
	val observable: Observable<DialogResult>
		get() = subject.hide()

	fun show() {
		activity.get()?.run {
			if (!isFinishing && !isDestroyed) {
				dialog.show()
			}
		}
	}
}
