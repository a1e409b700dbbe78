/*
 * Shows the subscription banner in the recycler adapter as a list of at most one item, driven by a
 * Box stream that may hold null. Errors are only logged.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.util.Log
import com.dalralix.coreutils.Box
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

internal class NcsScreenViewModelSubscriptionBannerSubscriber(
    private val subscriptionBannerItem: Observable<Box<SubscriptionPromptItemModel?>>,
    private val adapter: NcsScreenRecyclerAdapter
) : Function0<Disposable> {
    override fun invoke(): Disposable {
        return subscriptionBannerItem
            .subscribe({ item ->
                val list = item.value?.let(::listOf)

                // A null item submits an empty list, which removes any banner already shown.
                adapter.submitList(list.orEmpty())
            }, { t ->
                Log.e("NcsScreenViewModel", "Error generating list adapters", t)
            })
    }
}
