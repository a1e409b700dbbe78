/*
 * Binds Int streams from a coreutils Observable to a ProgressBar's progress and its maximum. Each
 * helper hands off to ViewProperties.bindProperty with its own tag id. The two values can
 * therefore follow separate streams, and rebinding one ends only that one's earlier stream.
 */
package com.dalralix.react

import android.util.Property
import android.widget.ProgressBar
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.R
import io.reactivex.disposables.Disposable

/**
 * Binds streams of a ProgressBar's progress and maximum (see [ViewProperties]).
 */
object ProgressbarProperties {

	val PROGRESS: Property<ProgressBar, Int> = object : Property<ProgressBar, Int>(Int::class.java, "progress") {
		override fun get(view: ProgressBar): Int = view.progress
		override fun set(view: ProgressBar, value: Int) { view.progress = value }
	}
	val MAX: Property<ProgressBar, Int> = object : Property<ProgressBar, Int>(Int::class.java, "max") {
		override fun get(view: ProgressBar): Int = view.max
		override fun set(view: ProgressBar, value: Int) { view.max = value }
	}

	/**
	 * Returns null for a null view. A null observable disposes the earlier progress binding and
	 * returns null.
	 */
	@JvmStatic
	fun bindProgressProperty(view: ProgressBar?, observable: Observable<Int>?): Disposable? =
		ViewProperties.bindProperty(view, observable, PROGRESS, R.id.reactive_progress_disposable)

	@JvmStatic
	fun bindMaxProperty(view: ProgressBar?, observable: Observable<Int>?): Disposable? =
		ViewProperties.bindProperty(view, observable, MAX, R.id.reactive_progress_max_disposable)
}
