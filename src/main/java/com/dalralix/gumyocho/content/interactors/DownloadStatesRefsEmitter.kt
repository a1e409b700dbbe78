/*
 * Forwards every value of the interactor's download-state flow for the given document and file
 * refs to a collector, returning once that flow completes.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.Identifier
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class DownloadStatesRefsEmitter(private val interactor: AudioAssetInteractor, private val document: Identifier.NcsDocument)  {

    suspend operator fun invoke(collector: FlowCollector<Any?>, fileRefs: List<String>)  = collector.emitAll(
        interactor.getDownloadStatesRefs(document, fileRefs)
    )
}
