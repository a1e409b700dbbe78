/*
 * Emits a single null item to the collector, then returns.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

internal class CodexBlock {
    suspend operator fun invoke(
        collector: FlowCollector<WidgetItem?>
    ) {
        collector.emit(null)
    }
}
