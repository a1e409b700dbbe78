package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.NcsChase
import kotlinx.coroutines.flow.FlowCollector

/**
 * CheckedChaseListCollector is a FlowCollector used to verify the type of items
 * within a list emitted by an upstream Flow.
 *
 * It is designed to work with flows that emit lists of NcsChase objects.
 * When a List<T> is emitted from the upstream flow, this collector checks if
 * the list is empty and if not only the first item is checked to verify that it
 * is of the expected type NcsChase. If the first item in the list is an NcsChase
 * object, it casts the list to List<NcsChase> and emits it downstream.
 * Otherwise it throws an IllegalArgumentException.
 */
class CheckedChaseListCollector<T> (
    private val collector : FlowCollector<List<NcsChase>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        // A value that is not a List throws ClassCastException here rather than
        // IllegalArgumentException.
        val listToVerify = (value as List<*>)

        if ( listToVerify.isEmpty() ) {
            // Empty lists are forwarded without any type check.
            collector.emit(listOf())
        }
        else {

            val exampleItem = listToVerify.first()

            // Only the first item is inspected, and a null first item throws. Items after it are
            // cast unchecked and are not verified.
            if ( exampleItem is NcsChase ) {

                collector.emit(listToVerify as List<NcsChase>)
            }
            else {
                throw IllegalArgumentException("Requested documents not of type: ${NcsChase::class.qualifiedName}")
            }
        }
    }
}
