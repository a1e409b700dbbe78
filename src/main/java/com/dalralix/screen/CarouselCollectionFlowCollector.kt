/*
 * Forwards each upstream value downstream unchanged once it is shown to be an NcsCollection. A
 * null value is passed on as null without a check.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsCollection

import kotlinx.coroutines.flow.FlowCollector

class CarouselCollectionFlowCollector<T>(private val collector: FlowCollector<NcsCollection?>): FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(value?.let {
            // A non-null value of any other type throws IllegalArgumentException out of emit,
            // which stops the upstream collection.
            if (value !is NcsCollection) {
                throw IllegalArgumentException(
                    "Requested document not of type: ${NcsCollection::class.qualifiedName}"
                )
            }
            value
        })
    }
}
