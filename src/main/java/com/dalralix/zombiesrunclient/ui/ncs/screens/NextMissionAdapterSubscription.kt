/*
 * Pushes each emitted next-mission item into the adapter as a one-element list, replacing earlier
 * contents; an error is logged and ends the subscription.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.util.Log
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

internal class NextMissionAdapterSubscription(
    private val nextMissionItem: Observable<NcsScreenItemModel>,
    private val adapter: NcsScreenRecyclerAdapter
) : Function0<Disposable> {
    override fun invoke(): Disposable {
        return nextMissionItem.subscribe(
            { adapter.submitList(listOf(it)) },
            { Log.e("NcsScreenViewModel", "Error generating list adapters", it) })
    }
}
