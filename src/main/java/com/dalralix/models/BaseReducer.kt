/*
 * Times each reduce call: reduce opens a performance trace named after the action, runs the
 * subclass's reduceTraced, then stops the trace and returns reduceTraced's effect unchanged.
 */
package com.dalralix.models

import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.Reducer
import com.dalralix.models.analytics.Performance
import java.io.UnsupportedEncodingException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseReducer<S, A> : KoinComponent, Reducer<S, A> {
    @Throws(UnsupportedEncodingException::class)
    override fun reduce(state: Mutable<S>, action: A): Effect<A> {
        val performance: Performance by inject()

        // Keeps the text before the first "@", so a default toString such as "LoadItems@3f2a"
        // gives the trace name "LoadItems"; text with no "@" is used whole.
        val traceName = action.toString().split("@").first()
        performance.newTrace(traceName)
        performance.start()
        val result = reduceTraced(state, action)
        performance.stop()
        return result
    }

    @Throws(UnsupportedEncodingException::class)
    abstract fun reduceTraced(state: Mutable<S>, action: A): Effect<A>
}
