package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.NcsAdvert
import kotlinx.coroutines.flow.FlowCollector

/**
 * A FlowCollector class that forwards a List of items from an upstream flow after
 * checking that it holds the expected type - NcsAdvert.
 *
 * An empty list is forwarded as an empty list. Otherwise only the first item is checked;
 * if it is not an NcsAdvert an IllegalArgumentException is thrown, else the list is
 * forwarded to the downstream collector.
 */
class CheckedAdvertListCollector<T> (
    private val collector : FlowCollector<List<NcsAdvert>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        // A value that is not a List fails here with ClassCastException, not the
        // IllegalArgumentException below.
        val listToVerify = (value as List<*>)

        if (listToVerify.isEmpty()) {
            // An empty list is forwarded without any type check.
            collector.emit(listOf())
        }
        else {

            val exampleItem = listToVerify.first()

            // Only the first item is inspected, and a null first item fails and throws. Later
            // items are cast unchecked and never verified.
            if ( exampleItem is NcsAdvert ) {

                collector.emit(listToVerify as List<NcsAdvert>)
            }
            else {
                throw IllegalArgumentException("Requested documents not of type: ${NcsAdvert::class.qualifiedName}")
            }
        }
    }
}
