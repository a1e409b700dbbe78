/*
 * Wraps an upstream flow of artefact lists, so collecting it yields one brand-filtered Codex
 * widget per list.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsArtefact
import com.dalralix.gumyocho.models.content.NcsScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CodexMapFlow(
    private val flow: Flow<List<NcsArtefact>>,
    private val brandIdentifier: Identifier.NcsDocument,
    private val screenType: NcsScreen.ScreenType,
    private val client: ScreenClient
) : Flow<WidgetItem.Codex> {

    override suspend fun collect(collector: FlowCollector<WidgetItem.Codex>) {
        // Each collect call builds a new mapping collector around the downstream.
        flow.collect(CodexMapCollector(collector, brandIdentifier, screenType, client))
    }
}
