/*
 * Every constructor passes its data source to RowAdapter and then installs the same generator.
 * That generator inflates a new row view from layoutId, and its updateView hands a view and its
 * item to the binder.
 */
package com.dalralix.listview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import io.reactivex.Flowable

/**
 * A RowAdapter whose rows are each inflated from one layout and filled by a ViewDataBinder.
 */
open class LayoutRowAdapter<T> : RowAdapter<T> {

    /**
     * The four constructors differ only in the data source RowAdapter receives: a fixed list, a
     * Flowable or Observable of lists, or an ObservableList.
     */
    constructor(context: Context, data: List<T>, layoutId: Int, binder: ViewDataBinder<T>) : super(context, data) {
        setRowViewGenerator(LayoutRowViewGenerator(layoutId, binder))
    }

    constructor(context: Context, data: Flowable<List<T>>, layoutId: Int, binder: ViewDataBinder<T>) : super(context, data) {
        setRowViewGenerator(LayoutRowViewGenerator(layoutId, binder))
    }

    constructor(context: Context, data: io.reactivex.Observable<List<T>>, layoutId: Int, binder: ViewDataBinder<T>) : super(context, data) {
        setRowViewGenerator(LayoutRowViewGenerator(layoutId, binder))
    }

    constructor(context: Context, data: ObservableList<T>, layoutId: Int, binder: ViewDataBinder<T>) : super(context, data) {
        setRowViewGenerator(LayoutRowViewGenerator(layoutId, binder))
    }

    private class LayoutRowViewGenerator<T>(private val layoutId: Int, private val binder: ViewDataBinder<T>) : RowViewGenerator<T> {
        /**
         * Passing false for attachToRoot returns the view unattached but sized by the parent's
         * layout params, leaving placement to the list.
         */
        override fun createView(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        override fun updateView(view: View, data: T) = binder.bind(view, data)
    }
}
