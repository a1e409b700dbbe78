/*
 * Adapts a producer channel into a flow collector: each emitted update is forwarded to the channel
 * with send, which suspends while it cannot accept more.
 */
package com.dalralix.gumyocho.content.interactors

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelEmitter<T>(
    private val producer: ProducerScope<AudioAssetInteractor.UpdateData>
) : FlowCollector<AudioAssetInteractor.UpdateData> {
    override suspend fun emit(value: AudioAssetInteractor.UpdateData) {
        producer.send(value)
    }
}
