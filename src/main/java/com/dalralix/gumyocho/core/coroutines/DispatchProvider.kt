/*
 * Groups default, main and io dispatchers behind one injectable interface.
 */
package com.dalralix.gumyocho.core.coroutines

import kotlinx.coroutines.CoroutineDispatcher

interface DispatchProvider {
    val default: CoroutineDispatcher
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
}
