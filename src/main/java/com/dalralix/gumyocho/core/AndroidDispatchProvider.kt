/*
 * Supplies the three coroutine dispatchers behind DispatchProvider, defaulting to the standard
 * Android main, default and IO dispatchers.
 */
package com.dalralix.gumyocho.core

import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class AndroidDispatchProvider(
    override val main: CoroutineDispatcher = Dispatchers.Main,
    override val default: CoroutineDispatcher = Dispatchers.Default,
    override val io: CoroutineDispatcher = Dispatchers.IO,
) : DispatchProvider
