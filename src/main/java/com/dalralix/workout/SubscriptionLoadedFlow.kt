/*
 * Maps each Memberships update to a SubscriptionLoaded action, flagging true when the membership
 * for the current episode brand is unpurchased.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.kmmposable.Mutable
import com.dalralix.models.Brand

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SubscriptionLoadedFlow(
    private val source: Flow<Memberships>,
    private val state: Mutable<WorkoutState>
) : Flow<WorkoutAction.SubscriptionLoaded> {
    override suspend fun collect(collector: FlowCollector<WorkoutAction.SubscriptionLoaded>) = source.collect { mems ->
        val showMsg = when (state().episodeBrand) {
            Brand.MARVEL -> !mems.marvel.hasPurchased
            else -> !mems.zr.hasPurchased
        }
        collector.emit(WorkoutAction.SubscriptionLoaded(showMsg))
    }
}
