/*
 * Adapts a source of List<Any> into List<NcsArtefact> through CodexTypedDocumentsCollector. A
 * mismatched list ends collection with that collector's exception.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsArtefact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CodexTypedDocumentsFlow(
    private val source: Flow<List<Any>>
) : Flow<List<NcsArtefact>> {

    override suspend fun collect(collector: FlowCollector<List<NcsArtefact>>) {
        source.collect(CodexTypedDocumentsCollector(collector))
    }
}
