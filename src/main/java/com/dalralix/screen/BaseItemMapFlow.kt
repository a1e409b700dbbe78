/*
 * Wraps a flow of base records so that collecting it maps every record through
 * BaseItemMapCollector for one screen type.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BaseItemMapFlow(
    private val source: Flow<GycBaseRecord>,
    private val screenType: NcsScreen.ScreenType,
    private val client: ScreenClient
) : Flow<WidgetItem.Base> {

    override suspend fun collect(collector: FlowCollector<WidgetItem.Base>) {
        // Nothing is read from source until collect is called, and each call starts a new
        // collection of source.
        source.collect(BaseItemMapCollector(collector, screenType, client))
    }
}
