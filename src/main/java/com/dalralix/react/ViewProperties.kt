/*
 * Each Property object here adapts one view setter, and the bindings call its set for every value.
 * replace keeps at most one Disposable per tag id on the view and disposes the earlier one. The
 * coreutils Observable overload attaches an observer. The Flowable overload delivers values on the
 * main thread and logs errors. The Rx Observable overload converts to a Flowable first. The named
 * helpers pair one Property with one R.id tag, and the CompoundButton extensions at the end reuse
 * the checked property and its id.
 */
package com.dalralix.react

import android.util.Log
import android.util.Property
import android.view.View
import android.widget.CompoundButton
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * Binds a stream to a property of a view: every value the stream gives is set on the view. The view
 * keeps the binding under the given tag id, and a new binding under that id ends the one before,
 * so one property follows one stream at a time. A null stream only ends the binding before; a null
 * view binds nothing (as in ImageViewProperties).
 */
object ViewProperties {

	val VISIBILITY: Property<View, Int> = object : Property<View, Int>(Int::class.java, "visibility") {
		override fun get(view: View): Int = view.visibility
		override fun set(view: View, value: Int) { view.visibility = value }
	}
	val ENABLED: Property<View, Boolean> = object : Property<View, Boolean>(Boolean::class.java, "enabled") {
		override fun get(view: View): Boolean = view.isEnabled
		override fun set(view: View, value: Boolean) { view.isEnabled = value }
	}
	/**
	 * get always returns 0 rather than the view's background. The bindings here call only set, so
	 * that value is never read.
	 */
	val BACKGROUND_COLOR: Property<View, Int> = object : Property<View, Int>(Int::class.java, "backgroundColor") {
		override fun get(view: View): Int = 0
		override fun set(view: View, value: Int) = view.setBackgroundColor(value)
	}
	/**
	 * get is also fixed at 0. set takes a drawable resource id, and setBackgroundResource(0)
	 * removes the background.
	 */
	val BACKGROUND_RESOURCE: Property<View, Int> = object : Property<View, Int>(Int::class.java, "backgroundResource") {
		override fun get(view: View): Int = 0
		override fun set(view: View, value: Int) = view.setBackgroundResource(value)
	}
	val CLICK_LISTENER: Property<View, View.OnClickListener> =
		object : Property<View, View.OnClickListener>(View.OnClickListener::class.java, "clickListener") {
			override fun get(view: View): View.OnClickListener? = null
			override fun set(view: View, value: View.OnClickListener?) = view.setOnClickListener(value)
		}
	val OPTIONAL_CLICK_LISTENER: Property<View, OptionalClickListener> =
		object : Property<View, OptionalClickListener>(OptionalClickListener::class.java, "optionalClickListener") {
			override fun get(view: View): OptionalClickListener? = null
			override fun set(view: View, value: OptionalClickListener) {
				view.setOnClickListener(value.listener)
				// setOnClickListener with a listener makes the view clickable, but passing null
				// leaves clickability as it was. This line is what turns clicks off when the
				// wrapped listener is null.
				view.isClickable = value.listener != null
			}
		}

	/** A click listener that may be absent: then the view takes no clicks. */
	class OptionalClickListener(val listener: View.OnClickListener?)

	/**
	 * Disposes whatever Disposable the view holds under tagId, stores the new value and returns
	 * it. Storing null clears the tag. A tag holding something other than a Disposable is
	 * overwritten without being disposed.
	 */
	private fun replace(view: View, tagId: Int, disposable: Disposable?): Disposable? {
		(view.getTag(tagId) as? Disposable)?.dispose()
		view.setTag(tagId, disposable)
		return disposable
	}

	@JvmStatic
	fun <V : View, T> bindProperty(view: V?, observable: Observable<out T>?, property: Property<V, T>, tagId: Int): Disposable? {
		if (view == null) return null
		// A null stream still disposes and clears the earlier binding under this tag id, and the
		// call returns null.
		if (observable == null) return replace(view, tagId, null)
		@Suppress("UNCHECKED_CAST")
		val observerDisposable = (observable as Observable<T>).addObserverImmediate { property.set(view, it) }
		// The observer's handle is wrapped in an Rx Disposable so the same tag can hold either
		// kind of binding. A Flowable binding can then end an Observable one under the same id,
		// and the reverse.
		return replace(view, tagId, Disposables.fromAction { observerDisposable.dispose() })
	}

	@JvmStatic
	fun <V : View, T> bindProperty(view: V?, flowable: Flowable<out T>?, property: Property<V, T>, tagId: Int): Disposable? {
		if (view == null) return null
		if (flowable == null) return replace(view, tagId, null)
		// The old binding ends before the new one subscribes, so a value it still posts can't
		// overwrite the new stream's first value.
		replace(view, tagId, null)
		// Values are applied on the Android main thread. A stream error is logged with the
		// property's name and ends the subscription. The last value stays on the view, and the
		// Disposable stays in the tag until it is replaced.
		return replace(view, tagId, flowable.observeOn(AndroidSchedulers.mainThread()).subscribe(
			{ property.set(view, it) },
			{ Log.e("ViewProperties", "binding ${property.name} failed", it) }
		))
	}

	/**
	 * With BackpressureStrategy.LATEST, values that arrive faster than the main thread applies
	 * them are dropped, and only the newest waiting one is set. A null Observable becomes a null
	 * Flowable, which ends the earlier binding.
	 */
	@JvmStatic
	fun <V : View, T> bindProperty(view: V?, observable: io.reactivex.Observable<out T>?, property: Property<V, T>, tagId: Int): Disposable? =
		bindProperty(view, observable?.toFlowable(BackpressureStrategy.LATEST), property, tagId)

	/**
	 * The Observable and Flowable overloads of each helper share one tag id, so either kind of
	 * stream replaces the other.
	 */
	@JvmStatic
	fun bindVisibilityProperty(view: View?, observable: Observable<Int>?): Disposable? =
		bindProperty(view, observable, VISIBILITY, R.id.reactive_visibility_disposable)

	@JvmStatic
	fun bindVisibilityProperty(view: View?, flowable: Flowable<Int>?): Disposable? =
		bindProperty(view, flowable, VISIBILITY, R.id.reactive_visibility_disposable)

	@JvmStatic
	fun bindEnabledProperty(view: View?, observable: Observable<Boolean>?): Disposable? =
		bindProperty(view, observable, ENABLED, R.id.reactive_enabled_disposable)

	@JvmStatic
	fun bindEnabledProperty(view: View?, flowable: Flowable<Boolean>?): Disposable? =
		bindProperty(view, flowable, ENABLED, R.id.reactive_enabled_disposable)

	@JvmStatic
	fun bindBackgroundColorProperty(view: View?, observable: Observable<Int>?): Disposable? =
		bindProperty(view, observable, BACKGROUND_COLOR, R.id.reactive_background_color_disposable)

	@JvmStatic
	fun bindBackgroundColorProperty(view: View?, flowable: Flowable<Int>?): Disposable? =
		bindProperty(view, flowable, BACKGROUND_COLOR, R.id.reactive_background_color_disposable)

	@JvmStatic
	fun bindBackgroundResourceProperty(view: View?, observable: Observable<Int>?): Disposable? =
		bindProperty(view, observable, BACKGROUND_RESOURCE, R.id.reactive_background_resource_disposable)

	@JvmStatic
	fun bindBackgroundResourceProperty(view: View?, flowable: Flowable<Int>?): Disposable? =
		bindProperty(view, flowable, BACKGROUND_RESOURCE, R.id.reactive_background_resource_disposable)

	/**
	 * The three CompoundButton extensions below use the same property and tag id, so any one of
	 * them ends a binding made by another.
	 */
	@JvmStatic
	fun bindCheckedProperty(view: CompoundButton?, flowable: Flowable<Boolean>?): Disposable? =
		bindProperty(view, flowable, CompoundButtonProperties.CHECKED, R.id.reactive_checked_disposable)

	@JvmStatic
	fun bindClickListener(view: View?, observable: Observable<View.OnClickListener>?): Disposable? =
		bindProperty(view, observable, CLICK_LISTENER, R.id.reactive_click_listener_disposable)

	@JvmStatic
	fun bindClickListener(view: View?, observable: io.reactivex.Observable<View.OnClickListener>?): Disposable? =
		bindProperty(view, observable, CLICK_LISTENER, R.id.reactive_click_listener_disposable)

	/**
	 * Unlike bindClickListener, each value here also sets clickability, so a wrapper holding null
	 * turns clicks off.
	 */
	@JvmStatic
	fun bindOptionalClickListener(view: View?, observable: Observable<OptionalClickListener>?): Disposable? =
		bindProperty(view, observable, OPTIONAL_CLICK_LISTENER, R.id.reactive_optional_click_listener_disposable)

	@JvmStatic
	fun bindOptionalClickListener(view: View?, flowable: Flowable<OptionalClickListener>?): Disposable? =
		bindProperty(view, flowable, OPTIONAL_CLICK_LISTENER, R.id.reactive_optional_click_listener_disposable)
}

/** Binds the checked state of this button to the stream (ViewProperties.bindCheckedProperty). */
fun CompoundButton.bindCheckedProperty(flowable: Flowable<Boolean>?): Disposable? =
	ViewProperties.bindCheckedProperty(this, flowable)

/** The same for a coreutils Observable. */
fun CompoundButton.bindCheckedProperty(observable: Observable<Boolean>?): Disposable? =
	ViewProperties.bindProperty(this, observable, CompoundButtonProperties.CHECKED, R.id.reactive_checked_disposable)

/** The same for an Rx Observable. */
fun CompoundButton.bindCheckedProperty(rxObservable: io.reactivex.Observable<Boolean>?): Disposable? =
	ViewProperties.bindProperty(this, rxObservable, CompoundButtonProperties.CHECKED, R.id.reactive_checked_disposable)
