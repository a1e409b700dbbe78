/*
 * Maps a Memberships flow to a Boolean founder flag flow by collecting the source through
 * FounderFlagCollector, which yields one flag per membership value.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.membership.Memberships
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FounderFlagFlow(
    private val flow: Flow<Memberships>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(FounderFlagCollector(collector))
    }
}
