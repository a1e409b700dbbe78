/*
 * Engine action that carries the coroutine scope it runs in.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.kmmposable.ScopedAction
import kotlinx.coroutines.CoroutineScope

internal data class LoadBase(override val scope: CoroutineScope) : GumyochoEngineActions, ScopedAction
