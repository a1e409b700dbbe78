/*
 * Wraps an upstream flow of resolved trophy cases, so collecting it yields one Trophy widget per
 * case.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.gumyocho.models.trophyCaseResolution.ResolvedTrophyCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrophyMapFlow(
    private val flow: Flow<ResolvedTrophyCase>,
    private val screenType: NcsScreen.ScreenType,
    private val client: ScreenClient
) : Flow<WidgetItem.Trophy> {
    override suspend fun collect(collector: FlowCollector<WidgetItem.Trophy>) {
        // Each collect call builds a new mapping collector around the downstream.
        flow.collect(TrophyMapCollector(collector, screenType, client))
    }
}
