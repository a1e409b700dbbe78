@file:JvmName("ScopedActionKt")

package com.dalralix.kmmposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Attaches a [CoroutineScope] to this effect then all work started by the effect will be cancelled
 * once the scope becomes inactive.
 *
 * This function becomes useful with the `ScopedAction` maker interface.
 *
 * @param scope the scope that must be active for the effect to be active
 * @return an Effect wrapped over the initial effect that will be terminated when scope is no longer active.
 */
public fun <Action> Effect<Action>.scoped(scope: CoroutineScope): Effect<Action> = Effect {
  val notifier = channelFlow<Int> {
    // awaitCancellation never returns normally, so this job ends when the scope is cancelled
    // (join returns at that point) or when this producer stops watching and cancels it.
    val job = scope.launch { awaitCancellation() }
    try {
      job.join()
    } finally {
      job.cancel()
    }
    // Send the signal only if this producer was not itself cancelled by its collector.
    if (isActive) send(1)
    close()
  }

  // Checks for cancellation before each emission, so values stop once the watcher ends the
  // surrounding scope. The effect starts only while the scope is active: none is begun for a
  // sender already gone.
  val innerFlow = flow { if (scope.isActive) emitAll(this@scoped()) }
      .cancellable()

  flow {
    try {
      coroutineScope {
        // UNDISPATCHED starts watching the scope at once, before the inner flow begins collecting.
        val job = launch(start = CoroutineStart.UNDISPATCHED) {
          notifier.collect()
          // The scope is no longer active: stop the inner flow.
          throw CompletedException()
        }
        innerFlow.collect { emit(it) }
        // The inner flow finished first, so stop the watcher to let coroutineScope return.
        job.cancel()
      }
    } catch (e: CompletedException) {
      // The scope ended; the flow completes quietly.
    }
  }
}

/**
 * Custom reducing function that checks whether action is [ScopedAction] and returns reduced and scoped effect
 * @param state the state used for reduction
 * @param action the action that should be reduced and scoped
 * @return Effect
 */
public fun <State, Action> Reducer<State, Action>.reduceScoped(
  state: Mutable<State>,
  action: Action
): Effect<Action> =
  if (action is ScopedAction) {
    this.reduce(state, action).scoped(action.scope)
  } else {
    this.reduce(state, action)
  }
