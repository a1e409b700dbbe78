package com.dalralix.gumyocho.runengine

/**
 * A sealed interface grouping the actions that drive the engine's state machine, so a when over them can be exhaustive.
 */
public sealed interface GumyochoEngineActions

/**
 * Returns the action wrapped in an [ActionWrapper] if it is of type [To], otherwise `null`.
 */
public inline fun <From, reified To> From.unwrap(): To? {
    return if (this is ActionWrapper<*> && action is To) {
        action as To
    } else {
        null
    }
}
