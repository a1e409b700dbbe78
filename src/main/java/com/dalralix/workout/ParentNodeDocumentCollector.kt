/*
 * Narrows each value received from upstream to NcsNodes and passes it on to the wrapped collector.
 * A null value is forwarded as null.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsNodes

import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class ParentNodeDocumentCollector<T>(
    private val collector: FlowCollector<NcsNodes?>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val received = value as NcsDocument?
        val document = if (received != null) {
            // Any non-null document that is not NcsNodes throws IllegalArgumentException, which
            // ends the collection instead of emitting.
            require(received is NcsNodes) {
                "Requested document not of type: ${NcsNodes::class.qualifiedName}"
            }
            received
        } else {
            null
        }

        collector.emit(document)
    }
}
