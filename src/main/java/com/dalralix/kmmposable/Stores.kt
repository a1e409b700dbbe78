/*
 * Builds a Store by passing the initial state, reducer, exception handler, scope and dispatcher
 * provider unchanged to MutableStateFlowStore.create; only the exception handler has a default.
 */
@file:JvmName("StoreKt")

package com.dalralix.kmmposable

import com.dalralix.kmmposable.internal.MutableStateFlowStore
import kotlinx.coroutines.CoroutineScope

/**
 * Builder function that creates a store for a given [Reducer].
 */
public fun <State, Action : Any> createStore(
  initialState: State,
  reducer: Reducer<State, Action>,
  exceptionHandler: ExceptionHandler = object : ExceptionHandler {
    // The default handler never returns a Boolean: it rethrows each exception it is given instead
    // of reporting it as handled or unhandled.
    override suspend fun handleException(exception: Throwable): Boolean {
      throw exception
    }
  },
  storeScope: CoroutineScope,
  dispatcherProvider: DispatcherProvider
): Store<State, Action> =
  MutableStateFlowStore.create(
    initialState,
    reducer,
    exceptionHandler,
    storeScope,
    dispatcherProvider
  )
