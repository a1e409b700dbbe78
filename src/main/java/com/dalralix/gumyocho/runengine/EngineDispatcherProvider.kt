/*
 * Exposes the engine's default, IO and main dispatchers through DispatcherProvider, reading each
 * one from the engine's dispatchProvider on every access instead of caching it.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.kmmposable.DispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher

public class EngineDispatcherProvider internal constructor(
    private val engine: GumyochoEngine,
) : DispatcherProvider {
    override val default: CoroutineDispatcher
        get() = engine.dispatchProvider.default

    override val io: CoroutineDispatcher
        get() = engine.dispatchProvider.io

    override val main: CoroutineDispatcher
        get() = engine.dispatchProvider.main
}
