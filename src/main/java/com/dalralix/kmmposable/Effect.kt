package com.dalralix.kmmposable

import kotlinx.coroutines.flow.Flow

/**
 * Returned by [Reducer.reduce] in response to an action.
 * 
 * See [noEffect] for an effect that issues no actions.
 */
fun interface Effect<out Action> {
    /**
     * Provides the flow of actions produced by this effect.
     */
    operator fun invoke(): Flow<Action>
}
