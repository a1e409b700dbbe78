/*
 * Narrows lists of Any to lists of NcsArtefact before forwarding. It throws
 * IllegalArgumentException when a list's first element is not an NcsArtefact.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsArtefact
import kotlinx.coroutines.flow.FlowCollector

class CodexTypedDocumentsCollector(
    private val collector: FlowCollector<List<NcsArtefact>>
) : FlowCollector<List<Any>> {

    override suspend fun emit(value: List<Any>) {
        val documents = when {
            // An empty list has no element to test, so it becomes an empty NcsArtefact list.
            value.isEmpty() -> emptyList<NcsArtefact>()
            // The list is cast and passed on as is, not copied.
            value.first() is NcsArtefact -> value as List<NcsArtefact>
            else -> throw IllegalArgumentException(
                "Requested documents not of type: ${NcsArtefact::class.qualifiedName}"
            )
        }
        collector.emit(documents)
    }
}
