/*
 * Emits a single BrandIconLoaded action carrying null into the given collector.
 */
package com.dalralix.membership

import kotlinx.coroutines.flow.FlowCollector

class BrandIconLoadedEmitter {
    suspend fun emitTo(collector: FlowCollector<MembershipAction>) {
        collector.emit(MembershipAction.BrandIconLoaded(null))
    }
}
