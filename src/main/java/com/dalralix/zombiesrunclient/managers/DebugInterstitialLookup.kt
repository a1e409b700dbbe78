/*
 * Picks the first interstitial in a list that the manager's evaluator reports as satisfied, marks
 * it as shown before emitting it, and delivers it on the Android main thread.
 */
package com.dalralix.zombiesrunclient.managers

import com.dalralix.coreutils.Optional
import com.dalralix.zombiesrunclient.content.interstitials.Interstitial
import com.dalralix.zombiesrunclient.content.interstitials.InterstitialList

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

private class DebugInterstitialLookup(private val manager: InterstitialManager): Function<InterstitialList, Maybe<Interstitial>> {
    override fun apply(interstitialList: InterstitialList): Maybe<Interstitial> {
        // Single.concat runs each check only after the previous one finishes, and firstElement
        // stops at the first present result, so with [A unsatisfied, B satisfied, C satisfied]
        // only B is marked and emitted; an empty list completes without a value.
        return Single.concat(interstitialList.interstitials.map { interstitial: Interstitial ->
                    manager.evaluator.isSatisfied(interstitial)
                            .flatMap { isSatisfied: Boolean ->
                                if (isSatisfied)
                                    manager.evaluator.markAsShown(interstitial)
                                            .map { Optional.of(interstitial) }
                                 else
                                    Single.just<Optional<Interstitial>>(Optional.empty())
                            }
                })
                .filter { it.isPresent() }
                .map { it.get() }
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
    }
}
