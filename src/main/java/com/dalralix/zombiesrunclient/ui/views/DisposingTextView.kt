/*
 * A text view that owns a CompositeDisposable: callers hand it subscriptions, or a String signal
 * whose emissions become its text, and all of these are disposed when the view leaves the window.
 */
package com.dalralix.zombiesrunclient.ui.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DisposingTextView : AppCompatTextView {

    private val disposables = CompositeDisposable()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun dispose() {
        // clear disposes every held subscription but leaves the container usable, so signals added
        // after re-attachment still work.
        disposables.clear()
    }

    override fun onDetachedFromWindow() {
        dispose()
        super.onDetachedFromWindow()
    }

    fun setTextSignal(signal: Observable<String>) {
        disposables.add(
            signal.subscribe {
                text = it
            }
        )
    }

}
