/*
 * Cold flow from Memberships to BrandButtons: each collect starts a fresh collection of the
 * upstream flow, wrapped in a ScreenClientBrandButtonsCollector that converts every value.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.membership.Memberships
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScreenClientBrandButtonsFlow(
    private val flow: Flow<Memberships>,
    private val client: ScreenClient,
) : Flow<BrandButtons> {
    override suspend fun collect(collector: FlowCollector<BrandButtons>) =
        flow.collect(
            ScreenClientBrandButtonsCollector(
                collector,
                client,
            ),
        )
}
