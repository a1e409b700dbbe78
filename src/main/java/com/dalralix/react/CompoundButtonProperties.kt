/*
 * Exposes a writable checked-state Property for CompoundButton and three overloads that bind it to
 * a custom Observable, an RxJava Flowable or an RxJava Observable through
 * ViewProperties.bindProperty. All three overloads pass the same disposable id. Writes are queued
 * on the view rather than applied during the call.
 */
package com.dalralix.react

import android.util.Property
import android.widget.CompoundButton
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.R
import io.reactivex.Flowable

object CompoundButtonProperties {

	val CHECKED: Property<CompoundButton, Boolean> = CheckedProperty()

	fun bindCheckedProperty(compoundButton: CompoundButton, observable: Observable<Boolean>?) {
		ViewProperties.bindProperty(compoundButton, observable, CHECKED, R.id.reactive_checked_disposable)
	}

	fun bindCheckedProperty(compoundButton: CompoundButton, flowable: Flowable<Boolean>?) {
		ViewProperties.bindProperty(compoundButton, flowable, CHECKED, R.id.reactive_checked_disposable)
	}

	fun bindCheckedProperty(compoundButton: CompoundButton, rxObservable: io.reactivex.Observable<Boolean>?) {
		ViewProperties.bindProperty(compoundButton, rxObservable, CHECKED, R.id.reactive_checked_disposable)
	}

	class CheckedProperty : Property<CompoundButton, Boolean>(Boolean::class.java, "checked") {
		/**
		 * Because the change is queued with View.post, a get made right after set still returns
		 * the previous state until the posted runnable runs.
		 */
		override fun set(`object`: CompoundButton, value: Boolean) {
			// Posted so the check state is changed on the view's thread
			`object`.post { `object`.isChecked = value }
		}

		/**
		 * Reads the live state, so it can lag behind the most recent set call.
		 */
		override fun get(compoundButton: CompoundButton): Boolean = compoundButton.isChecked
		override fun isReadOnly(): Boolean = false
	}
}
