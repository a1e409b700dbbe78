package com.dalralix.zombiesrunclient.playerdata.unlocks

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.HashSet
import java.util.LinkedHashSet

class CodexUnlocksState

/**
 * @param generation Represents the current set of remote data, used to identify desyncronisation.
 * @param pending A set of all pending unlocks to sync remotely.
 * @param synced A set of all synced unlocks.
 */
 constructor(val generation: String?, pending: Set<String>?, synced: Set<String>?) : Serializable {
    // The raw fields are nullable because Gson leaves them null when the JSON lacks them. The
    // getters below turn null into an empty set.
    @field:SerializedName("pending")
    private val rawPending: Set<String>?
    val pending: Set<String>
        get() = rawPending ?: HashSet()
    @field:SerializedName("synced")
    private val rawSynced: Set<String>?
    val synced: Set<String>
        get() = rawSynced ?: HashSet()

    fun unionPending(unlocks: Set<String>): CodexUnlocksState {
        val allUnlocks: MutableSet<String> = LinkedHashSet(pending)
        allUnlocks.addAll(unlocks)
        // Passing rawSynced keeps a null synced set null.
        return CodexUnlocksState(generation, allUnlocks, rawSynced)
    }

    init {
        rawPending = pending
        rawSynced = synced
    }
}
