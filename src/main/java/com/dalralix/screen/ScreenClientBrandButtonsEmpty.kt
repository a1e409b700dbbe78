/*
 * Emits exactly one BrandButtons holding an empty list into the given collector, then returns.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

internal class ScreenClientBrandButtonsEmpty {
    suspend operator fun invoke(collector: FlowCollector<BrandButtons>) {
        collector.emit(
            BrandButtons(emptyList()),
        )
    }
}
