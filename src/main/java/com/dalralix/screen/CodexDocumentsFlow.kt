/*
 * Flow wrapper that, when collected, collects the source through CodexDocumentsCollector, so its
 * output matches the source one to one.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsArtefact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CodexDocumentsFlow(
    private val source: Flow<List<NcsArtefact>>
) : Flow<List<NcsArtefact>> {

    override suspend fun collect(collector: FlowCollector<List<NcsArtefact>>) {
        source.collect(CodexDocumentsCollector(collector))
    }
}
