/*
 * Tracks unlocked ids split into locally pending and remotely synced sets, persisted as a boxed
 * CodexUnlocksState in a Store. Every write reads the current state, builds a new state and sets
 * it back. A sync uses currentlyUnsynced to find what to send, then updateWithSynced with the
 * remote set and generation.
 */
package com.dalralix.zombiesrunclient.playerdata.unlocks

import com.dalralix.coreutils.Box
import com.dalralix.zombiesrunclient.utils.properties.Store

import io.reactivex.Observable

class CodexUnlocksController

internal constructor(private val mRecordManager: Store<Box<CodexUnlocksState>>) {
    enum class UPDATE_RESOLUTION {
        RESET, UNION
    }

    // Gives UNION unless a non-empty stored generation differs from the incoming one: stored "g1"
    // with incoming "g2" gives RESET, while a null or empty stored value, or a match, gives UNION.
    private fun resolveUpdateWithGeneration(generation: String): UPDATE_RESOLUTION {
        val currentGeneration = currentGeneration?.takeIf { it.isNotEmpty() }
        return currentGeneration?.let { if (currentGeneration == generation) UPDATE_RESOLUTION.UNION else UPDATE_RESOLUTION.RESET } ?: UPDATE_RESOLUTION.UNION
    }

    private val currentState: CodexUnlocksState
        get() {
            return mRecordManager.get().value
                    ?: CodexUnlocksState("", emptySet(), emptySet())
        }

    // Emits the pending ids followed by the synced ids, with duplicates collapsed; a box holding
    // null maps to an empty set.
    val unlockedIds: Observable<Set<String>>
        get() = mRecordManager.observable.map { artefactState: Box<CodexUnlocksState> ->
            val awkwardState = artefactState.value
            if (awkwardState != null) {
                val pending: MutableSet<String> = LinkedHashSet(awkwardState.pending)
                pending.addAll(awkwardState.synced)
                pending
            } else {
                emptySet()
            }
        }

    val unlockedIdsCurrent: Set<String>
        get() {
            val currentState = currentState
            val pending: MutableSet<String> = LinkedHashSet(currentState.pending)
            pending.addAll(currentState.synced)
            return pending
        }

    fun unlock(ids: Set<String>) {
        if (!ids.isEmpty()) {
            mRecordManager.set(Box(currentState.unionPending(ids)))
        }
    }

    // Keeps the generation and synced set; the null pending set reads back as empty.
    fun clearPending() {
        val currentState = currentState
        mRecordManager.set(Box(CodexUnlocksState(currentState.generation, null, currentState.synced)))
    }

    // Pending minus synced, e.g. pending {a, b} and synced {b} gives {a}.
    val currentlyUnsynced: Set<String>
        get() {
            val currentState = currentState
            val toSync: MutableSet<String> = LinkedHashSet(currentState.pending)
            toSync.removeAll(currentState.synced)
            return toSync
        }

    val currentGeneration: String?
        get() = currentState.generation

    // The incoming set replaces synced outright, and pending survives only on UNION, so a
    // generation change discards local unlocks not yet confirmed.
    fun updateWithSynced(syncedItems: Set<String>, generation: String): UPDATE_RESOLUTION {
        val resolve = resolveUpdateWithGeneration(generation)
        val pending = if (resolve == UPDATE_RESOLUTION.RESET) emptySet<String>() else currentState.pending
        mRecordManager.set(Box(CodexUnlocksState(generation, pending, syncedItems)))
        return resolve
    }
}
