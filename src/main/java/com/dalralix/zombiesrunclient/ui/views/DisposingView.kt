/*
 * A plain View carrying a CompositeDisposable; detaching from the window disposes everything
 * added, and dispose can also be called earlier by hand.
 */
package com.dalralix.zombiesrunclient.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * View that encapsulates a CompositeDisposable for managing RX subscriptions.
 */
class DisposingView : View {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs, defStyle, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes)

    private val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun dispose() {
        // Using clear rather than dispose keeps the container reusable; a disposed
        // CompositeDisposable would immediately dispose anything added later.
        disposables.clear()
    }

    override fun onDetachedFromWindow() {
        // Subscriptions are released before the base detach runs.
        dispose()
        super.onDetachedFromWindow()
    }

}
