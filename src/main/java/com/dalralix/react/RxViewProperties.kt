package com.dalralix.react

import android.util.Property
import android.view.View
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/**
 * The Rx bindings of [ViewProperties]: a Flowable bound to a view's property under a tag id.
 */
object RxViewProperties {
	@JvmStatic
	fun <V : View, T> bindProperty(view: V?, flowable: Flowable<out T>?, property: Property<V, T>, tagId: Int): Disposable? =
		ViewProperties.bindProperty(view, flowable, property, tagId)
}
