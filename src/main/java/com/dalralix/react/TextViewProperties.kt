/*
 * Binds streams of text and of text colour to a TextView, from a coreutils Observable, an Rx
 * Flowable or an Rx Observable. Every overload hands off to ViewProperties.bindProperty. The text
 * overloads all share one tag id, so a new text binding of any stream kind ends the earlier text
 * binding. Text colour keeps a separate tag id and binding.
 */
package com.dalralix.react

import android.util.Property
import android.widget.TextView
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.R
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/**
 * Binds a stream of texts or text colours to a TextView (see [ViewProperties]).
 */
object TextViewProperties {

	/**
	 * The value type is nullable, so a null item from the stream is passed on to the view's text
	 * as it is.
	 */
	val TEXT: Property<TextView, CharSequence?> = object : Property<TextView, CharSequence?>(CharSequence::class.java, "text") {
		override fun get(view: TextView): CharSequence? = view.text
		override fun set(view: TextView, value: CharSequence?) { view.text = value }
	}
	/**
	 * get reads the current default text colour, and set applies one colour to every state through
	 * setTextColor(Int).
	 */
	val TEXT_COLOR: Property<TextView, Int> = object : Property<TextView, Int>(Int::class.java, "textColor") {
		override fun get(view: TextView): Int = view.currentTextColor
		override fun set(view: TextView, value: Int) = view.setTextColor(value)
	}

	@JvmStatic
	fun bindTextProperty(view: TextView?, observable: Observable<out CharSequence?>?): Disposable? =
		ViewProperties.bindProperty(view, observable, TEXT, R.id.reactive_text_disposable)

	@JvmStatic
	fun bindTextProperty(view: TextView?, flowable: Flowable<out CharSequence?>?): Disposable? =
		ViewProperties.bindProperty(view, flowable, TEXT, R.id.reactive_text_disposable)

	/**
	 * The Rx Observable becomes a Flowable that keeps only the latest value under backpressure,
	 * and that Flowable is bound.
	 */
	@JvmStatic
	fun bindTextProperty(view: TextView?, observable: io.reactivex.Observable<out CharSequence?>?): Disposable? =
		ViewProperties.bindProperty(view, observable, TEXT, R.id.reactive_text_disposable)

	@JvmStatic
	fun bindTextColorProperty(view: TextView?, observable: Observable<Int>?): Disposable? =
		ViewProperties.bindProperty(view, observable, TEXT_COLOR, R.id.reactive_text_color_disposable)

	@JvmStatic
	fun bindTextColorProperty(view: TextView?, flowable: Flowable<Int>?): Disposable? =
		ViewProperties.bindProperty(view, flowable, TEXT_COLOR, R.id.reactive_text_color_disposable)
}

/** Binds this view's text to the stream (TextViewProperties.bindTextProperty). */
fun TextView.bindTextProperty(flowable: Flowable<out CharSequence?>?): Disposable? =
	TextViewProperties.bindTextProperty(this, flowable)

/** The same for a coreutils Observable. */
fun TextView.bindTextProperty(observable: Observable<out CharSequence?>?): Disposable? =
	TextViewProperties.bindTextProperty(this, observable)
