/*
 * Each call returns a new array of nulls, with one slot for each flow in flowArray.
 */
package com.dalralix.gumyocho.content.repositories

import kotlinx.coroutines.flow.Flow

class InUrisChunkArrayFactory<T>(private val flowArray: Array<Flow<List<T>>>) : () -> Array<List<T>?> {
    override fun invoke(): Array<List<T>?> = arrayOfNulls(size = flowArray.size)
}
