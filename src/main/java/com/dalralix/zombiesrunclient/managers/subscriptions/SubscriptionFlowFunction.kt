/*
 * For each debug flag, returns the subscription stream mapped through DebugOrMemberFunction, so a
 * true debug flag turns every membership emission into true.
 */
package com.dalralix.zombiesrunclient.managers.subscriptions

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class SubscriptionFlowFunction(private val subscriptionFlow: Flowable<Boolean>) : Function<Boolean, Flowable<Boolean>> {

    @Throws(Exception::class)
    override fun apply(debug: Boolean): Flowable<Boolean> {
        return subscriptionFlow.map(DebugOrMemberFunction(debug))
    }
}
