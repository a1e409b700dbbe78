/*
 * Tracks a player's mission history: which missions were last played and last completed, overall
 * and for story missions, plus a database-backed collection of per-mission progress controllers.
 * Each last-mission setter writes an id store and a matching date store together, but only when
 * the new date is strictly later and the id differs. The story setters also ignore ids starting
 * with "NA-". Per-mission controllers are found by mission id in the observable collection and
 * created on demand, with each new record tied to this player's record. updateSignal fires
 * whenever the last completed or last played mission stream emits.
 */
package com.dalralix.zombiesrunclient.playerdata.progress

import android.util.Pair
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.database.DatabaseObjectInitialiser
import com.dalralix.gameengine.data.MissionProgress
import com.dalralix.gameengine.datasource.ProgressProvider
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.MissionProgressRecord
import com.dalralix.zombiesrunclient.playerdata.records.PlayerProgressRecord
import com.dalralix.zombiesrunclient.utils.BoxedChangeReducer
import com.dalralix.zombiesrunclient.utils.properties.BoxedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.CollectionController
import com.dalralix.zombiesrunclient.utils.properties.CollectionFieldStore
import com.dalralix.zombiesrunclient.utils.properties.FieldStore
import com.dalralix.zombiesrunclient.utils.properties.Store
import java.util.Date

class PlayerProgressController(private val mRecord: PlayerProgressRecord, database: PlayerDatabase) : ProgressProvider {

    // data
    private val lastCompletedStoryMissionStore: Store<Box<String>> = BoxedFieldStore(mRecord, "lastCompletedStoryMission", database)
    private val lastPlayedStoryMissionStore: Store<Box<String>> = BoxedFieldStore(mRecord, "lastPlayedStoryMission", database)
    private val lastPlayedMissionStore: Store<Box<String>> = BoxedFieldStore(mRecord, "lastPlayedMission", database)
    private val lastCompletedMissionStore: Store<Box<String>> = BoxedFieldStore(mRecord, "lastCompletedMission", database)

    /**
     * Dates default to 0L, so the first write with any positive timestamp passes the date check in
     * isNewValue.
     */
    private val lastCompletedStoryMissionDate: Store<Long> = FieldStore(mRecord, "lastCompletedStoryMissionDate", database, 0L)
    private val lastPlayedStoryMissionDate: Store<Long> = FieldStore(mRecord, "lastPlayedStoryMissionDate", database, 0L)
    private val lastPlayedMissionDate: Store<Long> = FieldStore(mRecord, "lastPlayedMissionDate", database, 0L)
    private val lastCompletedMissionDate: Store<Long> = FieldStore(mRecord, "lastCompletedMissionDate", database, 0L)

    /**
     * Each element pairs a MissionProgressRecord with its controller; the String data passed to
     * add is the mission id.
     */
    private val missionProgressions: CollectionFieldStore<MissionProgressController, MissionProgressRecord, String, PlayerDatabase> =
            CollectionFieldStore<MissionProgressController, MissionProgressRecord, String, PlayerDatabase>(mRecord.allMissionProgressRecords, database,
                    object : CollectionController<MissionProgressController, MissionProgressRecord, String, PlayerDatabase> {
                        override fun createController(record: MissionProgressRecord, data: String?, database: PlayerDatabase): MissionProgressController {
                            return MissionProgressController(record, database)
                        }

                        // The new record is initialised with the owning player record and the
                        // mission id, which links it into mRecord.allMissionProgressRecords.
                        override fun createRecord(data: String?, database: PlayerDatabase): MissionProgressRecord? {
                            return database.create<MissionProgressRecord>(MissionProgressRecord::class.java,
                                    DatabaseObjectInitialiser { progressRecord: MissionProgressRecord -> progressRecord.initialise(mRecord, data) })
                        }

                        // Removal only deletes the database record; the controller is not
                        // otherwise released here.
                        override fun delete(database: PlayerDatabase, controller: MissionProgressController, record: MissionProgressRecord) {
                            database.delete(record)
                        }

                    })


    /**
     * Emits only a signal, never values: each pair joined from the two reduced id streams is
     * mapped to true.
     */
    val updateSignal: Observable<Any> = createUpdateSignal()

    private fun createUpdateSignal(): Observable<Any> {
        return lastCompletedMissionStore
                .stsObservable
                .reduce(Box<String>(null), BoxedChangeReducer())
                .join(lastPlayedMissionStore
                        .stsObservable
                        .reduce(Box<String>(null), BoxedChangeReducer()))
                .map { _: Pair<Box<String>, Box<String>> -> true }
    }

    /**
     * Both conditions must hold. With "M1" stored at 1000: ("M2", 1000) fails because the date is
     * not later; ("M1", 2000) fails because the id is the same, so the date is not bumped either;
     * ("M2", 2000) passes.
     */
    private fun isNewValue(store: Store<Box<String>>, value: String?, dateStore: Store<Long>, dateValue: Long): Boolean {
        val dateIsOlder = dateStore.get() < dateValue
        val isNotSameValue = !(Box.optionalUnbox(store.get()) == value)
        return dateIsOlder && isNotSameValue
    }

    fun createNewProgressRecord(missionId: String): Observable<MissionProgressController> {
        return missionProgressions.add(missionId)
    }

    val lastCompletedMission: Observable<Box<String>>
        get() = lastCompletedMissionStore.stsObservable
    val lastCompletedMissionRx: io.reactivex.Observable<Box<String>>
        get() = lastCompletedMissionStore.observable
    val lastCompletedStoryMission: Observable<Box<String>>
        get() = lastCompletedStoryMissionStore.stsObservable
    val lastPlayedMission: Observable<Box<String>>
        get() = lastPlayedMissionStore.stsObservable

    val lastPlayedStoryMission: Observable<Box<String>>
        get() = lastPlayedStoryMissionStore.stsObservable

    @Deprecated("Prefer getMissionProgressControllerObs")
    fun getMissionProgressController(missionId: String): MissionProgressController? {
        // Reads the observable's current value synchronously; the result is null when no
        // controller matches or no current value is present.
        val current = getMissionProgressControllerObs(missionId).current
        return current?.value
    }

    fun getMissionProgressControllerCreateIfNeeded(missionId: String): Observable<MissionProgressController> {
        val missionProgressController = getMissionProgressController(missionId)
        // An existing controller is wrapped in an Observable right away; otherwise a new record is
        // added and its controller arrives through the returned observable.
        return missionProgressController?.let { Observable(it) }
                ?: createNewProgressRecord(missionId)
    }

    fun getMissionProgressControllerObs(missionId: String): Observable<Box<MissionProgressController>> {
        return missionProgressions
                .observableList
                .findElementMatchingCondition { c: MissionProgressController -> c.missionIdentifier == missionId }
    }

    override fun getMissionProgressSnapshot(missionId: String): MissionProgress {
        val missionProgressController = getMissionProgressController(missionId)
        if(missionProgressController != null){
            return missionProgressController.snapshot
        }else{
            // The record is created as a side effect, but the caller gets an unsaved default
            // snapshot for the id without waiting for the new controller.
            createNewProgressRecord(missionId)
            return MissionProgressSnapshot(missionId)
        }
    }

    fun hasCompletedScene(missionId: String, sceneId: String?): Observable<Boolean> {
        return Observable
                .flatten(getMissionProgressControllerObs(missionId)
                        .map{ x: Box<MissionProgressController> ->
                            x.value
                                    ?.completedScenes
                                    ?.map { l: List<String?> ->
                                        l.contains(sceneId)
                                    } ?: Observable(false)
                        })
    }

    fun setLastCompletedMission(mission: String, date: Date) {
        // The id and the date are written together so later checks compare against the timestamp
        // of the stored id.
        if (isNewValue(lastCompletedMissionStore, mission, lastCompletedMissionDate, date.time)) {
            lastCompletedMissionStore.set(Box(mission))
            lastCompletedMissionDate.set(date.time)
        }
    }

    fun setLastCompletedStoryMission(mission: String, date: Date) {
        // The "NA-" check runs after isNewValue, and a rejected id leaves both the id and the date
        // untouched.
        if (isNewValue(lastCompletedStoryMissionStore, mission, lastCompletedStoryMissionDate, date.time) && !mission.startsWith("NA-")) {
            lastCompletedStoryMissionStore.set(Box(mission))
            lastCompletedStoryMissionDate.set(date.time)
        }
    }

    fun setLastPlayedMission(mission: String, date: Date) {
        if (isNewValue(lastPlayedMissionStore, mission, lastPlayedMissionDate, date.time)) {
            lastPlayedMissionStore.set(Box(mission))
            lastPlayedMissionDate.set(date.time)
        }
    }

    fun setLastPlayedStoryMission(mission: String, date: Date) {
        // This follows the same rule as setLastCompletedStoryMission: "NA-" ids never become the
        // last played story mission.
        if (isNewValue(lastPlayedStoryMissionStore, mission, lastPlayedStoryMissionDate, date.time) && !mission.startsWith("NA-")) {
            lastPlayedStoryMissionStore.set(Box(mission))
            lastPlayedStoryMissionDate.set(date.time)
        }
    }

    fun setMissionStartDecision(missionId: String, decisionId: String?) {
        // The decision is applied once, either to an existing controller or to the newly created
        // one when it first arrives.
        getMissionProgressControllerCreateIfNeeded(missionId)
                .observeOnce { c: MissionProgressController -> c.setStartingDecision(decisionId) }
    }

}
