/*
 * Forwards each wrapper's document to the downstream collector; a null wrapper, or one without a
 * document, emits nothing, so the output can have fewer items than the input.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.gumyocho.models.content.ScreenDocumentWrapper
import kotlinx.coroutines.flow.FlowCollector

class NcsScreenMapCollector<T>(
    private val downstream: FlowCollector<NcsScreen>,
) : FlowCollector<ScreenDocumentWrapper?> {
    override suspend fun emit(value: ScreenDocumentWrapper?) {
        value?.document?.let { downstream.emit(it) }
    }
}
