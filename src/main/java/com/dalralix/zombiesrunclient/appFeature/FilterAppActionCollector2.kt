/*
 * Forwards each AppAction that reaches it to the wrapped collector and ignores anything else.
 */
package com.dalralix.zombiesrunclient.appFeature

import kotlinx.coroutines.flow.FlowCollector

internal class FilterAppActionCollector2(
    private val collector: FlowCollector<AppAction>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A null value fails this type check, so it never reaches downstream.
        if (value is AppAction) {
            collector.emit(value)
        }
    }
}
