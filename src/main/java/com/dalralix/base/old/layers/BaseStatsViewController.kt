package com.dalralix.base.old.layers

import android.widget.TextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

/**
 * Returns null for a null view. A null observable just unbinds the view.
 */
fun bindProperty(view: TextView?, observable: Observable<String>?, tagId: Int): Disposable? {
  if (view == null) return null

  // drop the subscription previously bound to this view
  (view.getTag(tagId) as? Disposable)?.dispose()

  // A weak reference keeps the subscription from holding the view alive.
  val viewRef = WeakReference(view)

  val newTagValue = observable?.observeOn(AndroidSchedulers.mainThread())
    ?.subscribe { newValue ->
      viewRef.get()?.let {
        it.text = newValue
      }
    }

  view.setTag(tagId, newTagValue)
  return newTagValue
}
