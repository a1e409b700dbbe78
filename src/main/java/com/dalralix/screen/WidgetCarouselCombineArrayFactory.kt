/*
 * Returns a new null-filled array, sized to the number of widget flows, on every call.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.Flow

class WidgetCarouselCombineArrayFactory(
    private val flowArray: Array<Flow<WidgetItem?>>,
) : Function0<Array<WidgetItem?>> {
    override fun invoke(): Array<WidgetItem?> = arrayOfNulls(flowArray.size)
}
