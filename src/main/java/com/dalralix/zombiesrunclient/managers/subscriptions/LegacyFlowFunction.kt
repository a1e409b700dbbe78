/*
 * For each debug flag, returns the legacy stream mapped through DebugOrLegacyFunction, so a true
 * debug flag turns every legacy emission into true.
 */
package com.dalralix.zombiesrunclient.managers.subscriptions

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class LegacyFlowFunction(private val legacyFlow: Flowable<Boolean>) : Function<Boolean, Flowable<Boolean>> {

    @Throws(Exception::class)
    override fun apply(debug: Boolean): Flowable<Boolean> {
        return legacyFlow.map(DebugOrLegacyFunction(debug))
    }
}
