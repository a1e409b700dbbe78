@file:JvmName("EffectKt")

package com.dalralix.kmmposable

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/** The effect that issues no actions; the store starts nothing for it. */
internal object NoEffect : Effect<Nothing> {
    override fun invoke(): Flow<Nothing> = emptyFlow()
}

fun <Action> noEffect(): Effect<Action> = NoEffect

fun <Action> emptyEffect(): Effect<Action> = NoEffect

/** An effect that issues this single action. */
fun <Action> Action.asEffect(): Effect<Action> = Effect { flowOf(this) }

/** An effect that issues every action of this flow. */
fun <Action> Flow<Action>.asEffect(): Effect<Action> = Effect { this }

/** An effect that runs this block when started and issues the action it returns. */
@JvmName("asEffectOfBlock")
fun <Action> (suspend () -> Action).asEffect(): Effect<Action> = Effect { flow { emit(this@asEffect()) } }

fun <Action> asEffect(block: suspend () -> Action): Effect<Action> = block.asEffect()

fun <Action> asEffect(actions: List<Action>): Effect<Action> = Effect { actions.asFlow() }

/** An effect that runs [block] when started and issues no action. */
fun <Action> fireAndForget(block: suspend () -> Unit): Effect<Action> = Effect { flow { block() } }

/** Runs all the effects at once; their actions arrive as they are issued. */
fun <Action> merge(effects: List<Effect<Action>>): Effect<Action> = Effect { effects.map { it() }.merge() }

@JvmName("mergeList")
fun <Action> List<Effect<Action>>.merge(): Effect<Action> = merge(this)

fun <Action> List<Flow<Action>>.mergeAsEffect(): Effect<Action> = Effect { merge() }

/** Runs the effects one after the other, each once the one before it has completed. */
fun <Action> concatenate(effects: List<Effect<Action>>): Effect<Action> =
    Effect { flow { effects.forEach { emitAll(it()) } } }

@JvmName("concatenateList")
fun <Action> List<Effect<Action>>.concatenate(): Effect<Action> = concatenate(this)

internal fun <Action, Other> Effect<Action>.map(transform: (Action) -> Other): Effect<Other> =
    if (this === NoEffect) NoEffect else Effect { this().map(transform) }

private val runningEffects = HashMap<String, MutableSet<Job>>()

private fun cancelRunning(id: String) {
    val jobs = synchronized(runningEffects) { runningEffects.remove(id) } ?: return
    jobs.forEach { it.cancel() }
}

/**
 * Tags this effect with [id] so that [cancelEffect] with the same id stops it while it runs.
 * With [cancelInFlight], starting it first stops the running effects of that id.
 */
fun <Action> Effect<Action>.cancellable(id: String, cancelInFlight: Boolean = false): Effect<Action> = Effect {
    channelFlow {
        if (cancelInFlight) cancelRunning(id)
        val job = launch { this@cancellable().collect { send(it) } }
        synchronized(runningEffects) { runningEffects.getOrPut(id) { HashSet() }.add(job) }
        job.invokeOnCompletion {
            synchronized(runningEffects) {
                runningEffects[id]?.let { jobs -> jobs.remove(job); if (jobs.isEmpty()) runningEffects.remove(id) }
            }
        }
    }
}

/** An effect that, when started, stops the running effects tagged with [id] and issues no action. */
fun <Action> cancelEffect(id: String): Effect<Action> = Effect { flow { cancelRunning(id) } }

@JvmName("cancelEffectOfId")
fun <Action> String.cancelEffect(): Effect<Action> = cancelEffect(this)
