/*
 * Forwards each list of NcsArtefact to the downstream collector unchanged, one emission per
 * upstream emission.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsArtefact
import kotlinx.coroutines.flow.FlowCollector

class CodexDocumentsCollector(
    private val collector: FlowCollector<List<NcsArtefact>>
) : FlowCollector<List<NcsArtefact>> {

    override suspend fun emit(value: List<NcsArtefact>) {
        collector.emit(value)
    }
}
