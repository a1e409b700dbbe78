/*
 * Narrows each upstream document to NcsSupply and forwards it downstream. A null document stays
 * null rather than being filtered out.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsSupply

import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class SupplyEventDocumentCollector<T>(
    private val collector: FlowCollector<NcsSupply?>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val received = value as NcsDocument?
        val document = if (received != null) {
            // Any non-null document of another type throws IllegalArgumentException, which ends
            // the collection for every downstream consumer.
            require(received is NcsSupply) {
                "Requested document not of type: ${NcsSupply::class.qualifiedName}"
            }
            received
        } else {
            null
        }

        collector.emit(document)
    }
}
