package com.dalralix.gumyocho.runengine.gameDriver

/**
 * Sealed, so every implementation sits in this package and module, and a when over commands can be
 * exhaustive.
 */
sealed interface GameCommand {
    /**
     * Identifier of the command.
     */
    val commandId: String

    /**
     * Action id of the predecessor, if applicable.
     */
    val parentActionId: String?
}
