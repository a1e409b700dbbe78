/*
 * Collects Rx subscriptions passed through launch into one lazily created CompositeDisposable,
 * which is cleared, disposing them, when the ViewModel is cleared.
 */
package com.dalralix.zombiesrunclient.ui

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class AbstractViewModel : ViewModel() {
    val disposables by lazy {
        CompositeDisposable()
    }
    
    fun launch(job: () -> Disposable) {
        disposables.add(job())
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
