/*
 * Forwards each emitted trophy list to the downstream collector. For a non-empty list only the
 * first element's type is checked, and IllegalArgumentException is thrown if it is not an
 * NcsTrophy.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsTrophy
import kotlinx.coroutines.flow.FlowCollector

class AllDocumentsTrophyCollector(
    private val downstream: FlowCollector<List<NcsTrophy>>
) : FlowCollector<List<NcsTrophy>> {

    override suspend fun emit(value: List<NcsTrophy>) {
        val asTrophies =
            if (value.isNotEmpty()) {
                val isTypeCheck = value.first() is NcsTrophy
                if (isTypeCheck) {
                    value
                } else {
                    throw IllegalArgumentException("Requested documents not of type: ${NcsTrophy::class.qualifiedName}")
                }
            } else {
                // An empty input skips the type check and is passed on as an empty list.
                emptyList()
            }
        downstream.emit(asTrophies)
    }
}
