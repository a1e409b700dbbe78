/*
 * Folds Boolean emissions into a shared ref with logical AND, so it stays true only while every
 * emission is true.
 */
package com.dalralix.gumyocho.content.repositories

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class VacuumAssetsFoldCollector<T>(
    private val accumulator: Ref.ObjectRef<Boolean>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        accumulator.element = accumulator.element && (value as Boolean)
    }
}
