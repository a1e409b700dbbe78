package com.dalralix.gumyocho.runengine

/**
 * An empty interface grouping the actions that drive the engine's state machine.
 */
public interface GumyochoEngineActions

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
