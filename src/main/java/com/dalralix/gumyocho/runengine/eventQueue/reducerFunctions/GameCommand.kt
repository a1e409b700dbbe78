/*
 * Keeps a per-key list of game commands that are still running, keyed by parent action id or by
 * the command's own id. The first reducer records a command and hands it to the game driver. The
 * second removes a finished command and emits FinishedAction once a parent's list is gone. Both
 * reducers use the same key rule, so a completion finds the entry its start created.
 */
package com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions

import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueState
import com.dalralix.gumyocho.runengine.eventQueue.FinishedAction
import com.dalralix.gumyocho.runengine.gameDriver.GameCommand
import com.dalralix.gumyocho.runengine.gameDriver.GameDriver
import com.dalralix.gumyocho.runengine.gameDriver.GameDriverEffect
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.noEffect

internal fun executingGameCommandReducer(
    state: Mutable<EventQueueState>,
    command: GameCommand,
    gameDriver: GameDriver
): Effect<EventQueueActions> {
    // Commands sharing a parent are grouped under one key, so the parent counts as finished only
    // after all of them complete.
    val commandId = command.parentActionId ?: command.commandId
    state.mutate { let {
        it.copy(executingGameCommands = it.executingGameCommands.toMutableMap().apply {
            // Appends to the existing list, or starts a one-element list for a new key.
            this[commandId] = this[commandId]?.let { list ->
                list + command
            } ?: listOf(command)
        }
        )
        } }
    return GameDriverEffect(gameDriver, command)
}

internal fun executedGameCommandReducer(
    state: Mutable<EventQueueState>,
    commandId: String,
    parentActionId: String?
): Effect<EventQueueActions> {
    val id = parentActionId ?: commandId
    return state
        .mutateWithEffect(
            mutateFn = { let { it ->
                val gameCommandsList = it.executingGameCommands[id] ?: return@mutateWithEffect it
                // With two or more entries, only the matching command id is removed. A list of
                // zero or one entry drops the whole key.
                if (gameCommandsList.isNotEmpty() && gameCommandsList.size != 1) {
                    it.copy(executingGameCommands = it.executingGameCommands.toMutableMap()
                        .apply {
                            this[id] = gameCommandsList.toMutableList().apply {
                                removeAll { it.commandId == commandId }
                            }
                            if (this[id]!!.isNotEmpty()) {
                                put(id, this[id]!!)
                            } else {
                                remove(id)
                            }
                        })
                } else {
                    it.copy(
                        executingGameCommands = it.executingGameCommands.toMutableMap()
                            .apply {
                                remove(id)
                            }
                    )
                }
            } }, effectFn = { let { eventQueueState ->
                val actions = eventQueueState.executingGameCommands[id]
                // The check runs on the state after the change. For example, parent "p" with
                // commands a and b: finishing a leaves [b] and emits nothing, then finishing b
                // removes "p" and emits FinishedAction("p"). Commands without a parent never emit
                // one.
                if (actions.isNullOrEmpty() && parentActionId != null) {
                    FinishedAction(parentActionId).asEffect()
                } else {
                    noEffect()
                }
            } })
}
