/*
 * Dispatcher helpers for checking for Unconfined and capping parallelism.
 */
@file:JvmName("DispatchProviderKt")

package com.dalralix.gumyocho.core.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun CoroutineDispatcher.isUnconfined(): Boolean = this == Dispatchers.Unconfined

/**
 * Unconfined is returned unchanged; others get a limitedParallelism view.
 */
fun CoroutineDispatcher.limited(parallism: Int): CoroutineDispatcher = if (this.isUnconfined()) this else this.limitedParallelism(parallism)
