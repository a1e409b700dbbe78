/*
 * Base row holder whose setup and dispose both clear subscriptions left from an earlier binding.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.disposables.CompositeDisposable

open class StatisticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var disposables: CompositeDisposable = CompositeDisposable()

    open fun setup(model: StatisticsItemModel) {
        // clear, unlike dispose, leaves the container usable for the next binding.
        disposables.clear()
    }

    open fun dispose() {
        disposables.clear()
    }
}
