/*
 * Adapts a Boolean collector to accept Memberships values, forwarding true exactly when the marvel
 * membership level is Founder and false for every other level.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.membership.MarvelMoveMembership
import com.dalralix.gumyocho.models.membership.Memberships
import kotlinx.coroutines.flow.FlowCollector

internal class FounderFlagCollector(val collector: FlowCollector<Boolean>) : FlowCollector<Memberships> {
    override suspend fun emit(value: Memberships) {
        collector.emit(value.marvel.level == MarvelMoveMembership.Level.Founder)
    }
}
