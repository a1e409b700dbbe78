/*
 * Extension that emits a single WidgetItem.Base whose five constructor arguments are all null.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<WidgetItem.Base>.emitBasePlaceholder() {
    emit(
        WidgetItem.Base(
            null,
            null,
            null,
            null,
            null
        )
    )
}
