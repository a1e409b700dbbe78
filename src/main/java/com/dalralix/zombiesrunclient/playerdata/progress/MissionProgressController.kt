/*
 * Wraps one mission progress record in per-field stores tied to the player database, so each value
 * can be read now or watched as an observable. Setters write through the store for their field.
 * The readers for scene lists turn a Box with no value into an empty list. Completed scenes are
 * merged into an ordered set, which drops repeats and keeps first-seen order.
 */
package com.dalralix.zombiesrunclient.playerdata.progress

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.MissionProgressRecord
import com.dalralix.zombiesrunclient.utils.ChangeReducer
import com.dalralix.zombiesrunclient.utils.properties.BoxedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.BoxedMappedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.FieldStore
import com.dalralix.zombiesrunclient.utils.properties.GsonFieldStore
import com.dalralix.zombiesrunclient.utils.properties.Store
import com.dalralix.zombiesrunclient.zombielink.Gsonable

/**
 * Controller for the progress a player has made in a mission.
 *
 * Each object tracks the progress for one mission.
 */
class MissionProgressController(record: MissionProgressRecord, database: PlayerDatabase) {
    private val mIdentifier: Store<Box<String>> = BoxedFieldStore(record, "missionId", database)
    private val mSceneProgress: Store<Box<Scenes>> = GsonFieldStore(record, "sceneProgress", database, Scenes::class.java)
    private val mCompletedScenes: Store<Box<Scenes>> = GsonFieldStore(record, "completedScenes", database,
            Scenes::class.java)
    private val mHasEverPlayed: Store<Boolean> = FieldStore(record, "hasEverPlayed", database, false)
    private val mTimesCompleted: Store<Int> = FieldStore(record, "timesCompleted", database, 0)
    /**
     * The two lambdas convert between the record's nullable string and a Box, with null as the
     * default.
     */
    private val mStartingDecisions: Store<Box<String>> = BoxedMappedFieldStore<MissionProgressRecord, String, String?, PlayerDatabase>(record,
            "startingDecision", database, null, { Box(it) }, { it.value })

    fun addCompletedSenes(completedSceneIds: List<String>?) {
        // A null list leaves the completed scenes untouched and writes nothing.
        if (completedSceneIds == null) {
            return
        }

        // The existing scenes come first, and the set drops repeats: current [a, b] plus [b, c]
        // gives [a, b, c].
        val secenes = LinkedHashSet(completedScenesCurrent)
        secenes.addAll(completedSceneIds)

        // The store is written on every non-null call, even when no new id was added.
        mCompletedScenes.set(Box(Scenes(secenes)))
    }

    /**
     * An empty list is the starting value for the reduce, and a Box with no value maps to an empty
     * list.
     */
    val completedScenes get() = mCompletedScenes.stsObservable
        .map { scenes -> scenes.value?.sceneIds ?: emptyList() }
        .reduce(emptyList(), ChangeReducer())

    val completedScenesCurrent get() = mCompletedScenes.get().value?.sceneIds ?: emptyList()

    /**
     * Emits false while the count is 0 and true from 1 upward.
     */
    val hasEverCompleted get() = mTimesCompleted.observable.map { times -> times > 0 }

    val hasEverCompletedCurrent get() = mTimesCompleted.get() > 0

    val hasEverPlayedCurrent get() = mHasEverPlayed.get()

    val hasEverPlayedRx get() = mHasEverPlayed.observable

    val missionIdentifier get() = mIdentifier.get().value

    val sceneProgressCurrent get() = mSceneProgress.get().value?.sceneIds ?: emptyList()

    /**
     * Builds a new snapshot from this controller on every read.
     */
    val snapshot get() = MissionProgressSnapshot(this)

    val startingDecision get() = mStartingDecisions.stsObservable

    val startingDecisionCurrent get() = mStartingDecisions.get()

    val timesCompleted get() = mTimesCompleted.stsObservable

    val timesCompletedCurrent get() = mTimesCompleted.get()

    fun hasEverPlayed() = mHasEverPlayed.stsObservable

    fun incrementTimesCompleted() {
        // With a stored count of 2, this writes 3.
        val times = mTimesCompleted.get() + 1

        mTimesCompleted.set(times)
    }

    fun resetPlayedScenes() {
        // Stores an empty list rather than an empty Box, so later reads get an empty list.
        setPlayedSceneIds(ArrayList())
    }

    /**
     * Sets the has-ever-played flag. Setting it to the value it already has is ignored.
     */
    fun setHasEverPlayer(value: Boolean) {
        if (value != mHasEverPlayed.get()) {
            mHasEverPlayed.set(value)
        }
    }

    fun setPlayedSceneIds(sceneIds: List<String>) {
        mSceneProgress.set(Box(Scenes(sceneIds)))
    }

    fun setStartingDecision(value: String?) = mStartingDecisions.set(Box(value))

    internal class Scenes : Gsonable {
        var sceneIds: List<String>

        // The list follows the set's iteration order, which for the LinkedHashSet above is
        // insertion order.
        constructor(completedScenes: Set<String>) {
            sceneIds = ArrayList(completedScenes)
        }

        constructor(sceneIds: List<String>) {
            this.sceneIds = sceneIds
        }
    }
}
