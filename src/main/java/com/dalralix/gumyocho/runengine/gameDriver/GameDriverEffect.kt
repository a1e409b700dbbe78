/*
 * Wraps one game command as an effect whose flow, when collected, runs it on the game driver and
 * emits no queue actions.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GameDriverEffect(val gameDriver: GameDriver, val command: GameCommand) :
  Effect<EventQueueActions> {
  override operator fun invoke(): Flow<EventQueueActions> = flow { gameDriver.execute(command) }
}
