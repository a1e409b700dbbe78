package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.runengine.gameDriver.GameCommand

/**
 * Executes the given game command with the appropriate driver
 */
class ExecuteGameCommand(
    val command: GameCommand
) : EventQueueActions
