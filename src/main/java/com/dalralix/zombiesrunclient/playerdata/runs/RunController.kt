/*
 * Wraps one persisted RunRecord and exposes its data as Rx observables and current-value getters:
 * the run snapshot, the route, race preferences, server id, version and the local-changes flag. At
 * construction the run snapshot and route are built through the database access coordinator,
 * either from a supplied in-memory Run or by rebuilding them from the record's summary, route and
 * event records. Scalar fields are read and written through BoxedFieldStore instances bound to the
 * record, while race preferences go through a ForeignFieldStore that can create and delete the
 * linked preferences record. Metric updates, race-preference changes and deletion call the sync
 * listener, and deleteRecord sets a flag that the local id generator, currentRun and the metrics
 * updater check.
 */
package com.dalralix.zombiesrunclient.playerdata.runs

import android.util.Log

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.Generator
import com.dalralix.coreutils.Lazy
import com.dalralix.coreutils.MapperUtils
import com.dalralix.gameengine.data.Pickup
import com.dalralix.gameengine.data.events.PickupProvider
import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.gameengine.data.Run
import com.dalralix.gameengine.data.RunMetricsSnapshot
import com.dalralix.gameengine.data.RunRoute
import com.dalralix.gameengine.data.RunSummary
import com.dalralix.gameengine.data.events.Event
import com.dalralix.gameengine.data.events.EventTime
import com.dalralix.zombiesrunclient.data.events.ArtefactCollectionRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.ChaseRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.ClipRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.MissionPlayRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.MusicTrackRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.PauseRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.SupplyCollectionRunEventSnapshot
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.RunSyncRequestListener
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.RunRacePreferencesRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.records.RunRacePreferenceRecord
import com.dalralix.zombiesrunclient.playerdata.records.RunRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ArtefactPickupEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ChaseEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ClipEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.MissionEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.MusicEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.PauseEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.SupplyPickupEventRecord
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox
import com.dalralix.zombiesrunclient.utils.properties.BoxedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.CollectionController
import com.dalralix.zombiesrunclient.utils.properties.ControlledStore
import com.dalralix.zombiesrunclient.utils.properties.ForeignFieldStore
import com.dalralix.zombiesrunclient.utils.properties.Store

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.util.Collections
import java.util.Date
import java.util.UUID

/**
 * When initialRun is null the snapshot and route are rebuilt from runRecord; otherwise initialRun
 * supplies the summary, events, metrics seed and route. updateListener may be null, in which case
 * sync requests are dropped.
 */
class RunController(
    runRecord: RunRecord,
    initialRun: Run?,
    database: PlayerDatabase,
    updateListener: RunSyncRequestListener?,
    register: RunRegister
) {
    companion object {
        private const val DLOG: Boolean = false
        private const val TAG: String = "RunController"
        /**
         * Copies the four counters of the record's summary record into a RunSummary.
         */
        private fun getRunSummary(rr: RunRecord): RunSummary {
            return rr.summaryRecord.let {
                RunSummary(it.firstMissionIdentifier, it.successfulChases, it.materials, it.supplies)
            }
        }

        /**
         * Yields null when the record has no route record or that record has no locations;
         * otherwise wraps the locations in a RunRoute.
         */
        private fun getRunRoute(rr:RunRecord): RunRoute? {
            return rr.runRouteRecord?.locations?.let { RunRoute(it) }
        }

        /**
         * Each event-record collection is copied into a new ArrayList before mapping, so the
         * mapping walks a copy rather than the record's live collection.
         */
        private fun getAllEvents(rr: RunRecord): MutableList<Event> {
            val list = ArrayList<Event>()

            // Artefact pickups are always rebuilt with quantity 1 and the flag true, while supply
            // pickups below keep their stored quantity with the flag false.
            val artefactEvents = MapperUtils.map(ArrayList(rr.artefactPickupEvents)){
                ArtefactCollectionRunEventSnapshot(
                    EventTime(Date(it.dateStart), it.gameTimeStart),
                    Pickup(it.identifier, 1, true)
                )
            }

            val supplyEvents = MapperUtils.map(ArrayList(rr.supplyPickupEvents)){
                SupplyCollectionRunEventSnapshot(
                    EventTime(Date(it.dateStart), it.gameTimeStart),
                    Pickup(it.identifier, it.quantity, false)
                )
            }

            // A chase's lost supplies become Pickup entries, and a null distanceTravelled is
            // replaced by 0.0.
            val chaseEvents = MapperUtils.map(ArrayList(rr.chaseEvents)){
                ChaseRunEventSnapshot(
                    EventTime(Date(it.dateStart), it.gameTimeStart),
                    EventTime(Date(it.dateEnd), it.gameTimeEnd),
                    it.escaped,
                    MapperUtils.map(ArrayList(it.lostSupplies)) { supplyRecord ->
                        Pickup(supplyRecord.supplyIdentifier, supplyRecord.quantity, false) as PickupProvider
                    },
                    it.distanceTravelled?:0.0
                )
            }

            val pauseEvents = MapperUtils.map(ArrayList(rr.pauseEvents)){
                PauseRunEventSnapshot(
                    EventTime(Date(it.dateStart), it.gameTimeStart),
                    EventTime(Date(it.dateEnd), it.gameTimeEnd)
                )
            }

            val musicEvents = MapperUtils.map(ArrayList(rr.musicEvents)){
                MusicTrackRunEventSnapshot(
                    EventTime(Date(it.dateStart), it.gameTimeStart),
                    EventTime(Date(it.dateEnd), it.gameTimeEnd),
                    it.artist,
                    it.name
                )
            }

            val clipEvents = MapperUtils.map(ArrayList(rr.clipEvents)){
                ClipRunEventSnapshot(
                    EventTime(Date(it.dateStart), it.gameTimeStart),
                    EventTime(Date(it.dateEnd), it.gameTimeEnd),
                    it.missionIdentifier,
                    it.sceneIdentifier,
                    it.isCompleted,
                    it.clipTypeIdentifier
                )
            }

            // The last snapshot argument is always null when rebuilding from records.
            val missionEvents = MapperUtils.map(ArrayList(rr.missionEvents)){
                MissionPlayRunEventSnapshot(
                    EventTime(Date(it.dateStart), it.gameTimeStart),
                    EventTime(Date(it.dateEnd), it.gameTimeEnd),
                    it.isCompleted,
                    it.materialsAwarded,
                    it.identifier,null
                )
            }

            // insertion order decides the order of events with equal start times (the sort is stable)
            list.addAll(missionEvents)
            list.addAll(clipEvents)
            list.addAll(musicEvents)
            list.addAll(pauseEvents)
            list.addAll(chaseEvents)
            list.addAll(supplyEvents)
            list.addAll(artefactEvents)

            // Ordering uses only the game-time start and ignores the wall-clock Date; for example,
            // a mission and a supply pickup that both start at game time 120 keep the mission
            // first because missions are added first.
            Collections.sort(list) { lhs, rhs -> lhs.startTime.gameTime.compareTo(rhs.startTime.gameTime)  }
            return list
        }

        /**
         * Priority constants exposed on the companion; nothing in this class reads them.
         */
        const val cHighPriority: Int = 10
        const val cLowLoadingPriority: Int = -10
    }

    /**
     * Settings used when a race-preferences record must be created; the no-argument form sets both
     * hasChanges and shareUsername to true.
     */
    private class RacePreferencesData(val hasChanges: Boolean, val shareUsername: Boolean) {
        constructor() : this(true, true)
    }
    val runRecord: RunRecord = runRecord
    /**
     * Set only at the end of deleteRecord; after that localId returns null, currentRun returns
     * null and metric updates are ignored.
     */
    private var mIsDeleted : Boolean = false
    private val mUpdateListener: RunSyncRequestListener? = updateListener
    private val mRegister: RunRegister = register

    /**
     * The three stores read and write the named fields of runRecord; serverId and version default
     * to null and hasLocalChanges to false.
     */
    private val mServerId: Store<Box<Long>> = BoxedFieldStore(runRecord, "serverId", database, null)
    private val mVersion: Store<Box<String>> = BoxedFieldStore(runRecord, "version", database, null)
    private val mHasChanges: Store<Box<Boolean>> = BoxedFieldStore(runRecord, "hasLocalChanges", database, false)
    private val mLocalId: Lazy<String?>
    private val mRunSnapshotManager: BehaviorSubject<RunControllerSnapshotter>
    private val mRunRoute: Observable<Box<RunRoute>>
    private val mRacePreferences: ControlledStore<Box<RunRacePreferences>, RacePreferencesData>
    private val syncDisposable: Disposable
    private val mRunObservable: Observable<RoutelessRun>

    init {
        // The local id is read from the record's localId field; when that field is empty, a random
        // UUID is generated and written back before being returned, so later reads of the field
        // see the same value.
        val localIdStore = BoxedFieldStore<RunRecord, String, PlayerDatabase>(runRecord, "localId", database, null)
        mLocalId = Lazy<String?>(object:Generator<String?>{
            override fun generate(): String?{
                // Once the run is deleted, no id is read or created.
                if(mIsDeleted) return null
                var localId = localIdStore.get().value
                if (localId == null) {
                    localId = UUID.randomUUID().toString()
                    localIdStore.set(Box<String>(localId))
                }
                return localId
            }
        })
        // The snapshotter is produced asynchronously by the access coordinator, so the subject may
        // have no value yet; its metrics controller is seeded from initialRun's metrics when a Run
        // was supplied.
        mRunSnapshotManager = database.accessCoordinator.createFuture{ db ->
            val metricsController = RunMetricsController(runRecord.metricsRecord, db, initialRun?.metrics)
            if (initialRun != null) {
                RunControllerSnapshotter(initialRun, metricsController)
            } else {
                // Without a supplied Run, the snapshot is assembled from the stored summary, the
                // metrics controller's current snapshot and the sorted events, with null as the
                // last argument.
                RunControllerSnapshotter(
                    RunSnapshot(
                        getRunSummary(runRecord),
                        metricsController.snapshot,
                        getAllEvents(runRecord),
                        null),
                    metricsController
                )
            }
        }
        // The Box may hold null when the supplied Run has no route or the record has no route
        // locations.
        mRunRoute = database.accessCoordinator.createFuture{ db ->
            if (initialRun != null) Box<RunRoute>(initialRun.route)
            else Box<RunRoute>(getRunRoute(runRecord)) }
        // The mapper turns a missing preferences record into an empty Box, so observers see an
        // empty box rather than null.
        mRacePreferences = ForeignFieldStore(
            runRecord,
            runRecord.runRacePreferencesRecord,
            "runRacePreferencesRecord",
            database,
            ({ record ->
                if(record!=null) Box(RunRacePreferences(record, database))
                else emptyBox()
            })
            , object: CollectionController<Box<RunRacePreferences>, RunRacePreferenceRecord, RacePreferencesData, PlayerDatabase> {
                override fun createController(record: RunRacePreferenceRecord, initialisationData: RacePreferencesData?, database: PlayerDatabase): Box<RunRacePreferences> {
                    return Box(RunRacePreferences(record, database))
                }

                // With no initialisation data the defaults from RacePreferencesData() are used, so
                // the new record is initialised with hasChanges true and shareUsername true.
                override fun createRecord(initialisationData: RacePreferencesData?, database: PlayerDatabase): RunRacePreferenceRecord? {
                    val data = initialisationData ?: RacePreferencesData()
                    return database.create(
                        RunRacePreferenceRecord::class.java,
                        RunRacePreferencesRecordInitialiser(
                            data.hasChanges,
                            data.shareUsername
                        )
                    )
                }

                // Only the record is deleted; the controller box is not touched.
                override fun delete(database: PlayerDatabase, controller: Box<RunRacePreferences>, record: RunRacePreferenceRecord) {
                    database.delete(record)
                }
            }
        )
        // For every race-preferences emission this follows that preferences object's local-changes
        // stream, or a single false when the box is empty, and each true value triggers a sync
        // request.
        syncDisposable = mRacePreferences.observable.flatMap {
            it.value?.hasLocalChangesObs()?:Observable.just(false)
        }.subscribe{
            if(it) syncRuns()
        }
        // Each snapshotter emitted by the subject is expanded into the stream of runs it produces.
        mRunObservable = mRunSnapshotManager.flatMap { it.getRun() }
    }

    val run: Observable<RoutelessRun>
        get()= mRunObservable


    /**
     * The permanent id is owned by the register, which is passed this controller to look it up.
     */
    val localPermanentLocalId : String
        get() = mRegister.getPermanentIdForRun(this)
    val existingLocalPermanentId : com.dalralix.coreutils.observable.Observable<Box<String>>
        get(){
            return mRegister.getExistingPermanentIdForRun(this)
        }
    val localId: String?
        get() = mLocalId.get()

    /**
     * Returns null after deletion or while the snapshotter future has not yet delivered a value.
     */
    @Deprecated("Use Flowing values")
    val currentRun: RoutelessRun?
        get()= if (mIsDeleted) null else mRunSnapshotManager.value?.current

    val currentMetrics: RunMetricsSnapshot?
        @Deprecated("Use Flowing values")
        get()= currentRun?.metrics

    /**
     * Does nothing when no listener was given.
     */
    private fun syncRuns(){
        mUpdateListener?.playerNeedsSynching()
    }
    val route : Observable<Box<RunRoute>>
        get() = mRunRoute


    /**
     * Deletes the child records first (metrics, route, summary and each event list), then the race
     * preferences through their store, then the record itself. mIsDeleted is set only after every
     * delete has run, so an exception part-way leaves the flag false, and the sync request comes
     * last so the listener sees the deletion. The record passed in is used instead of
     * this.runRecord.
     */
    fun deleteRecord(database: PlayerDatabase, record: RunRecord){
        run {
            if (record.metricsRecord != null)
                database.delete(record.metricsRecord)
            if (record.runRouteRecord != null)
                database.delete(record.runRouteRecord!!)
            if (record.summaryRecord != null)
                database.delete(record.summaryRecord)
            for (aper: ArtefactPickupEventRecord in record.artefactPickupEvents) {
                database.delete(aper)
            }
            for (spr: SupplyPickupEventRecord in record.supplyPickupEvents) {
                database.delete(spr)
            }
            for (ce: ClipEventRecord in record.clipEvents) {
                database.delete(ce)
            }
            for (me: MissionEventRecord in record.missionEvents) {
                database.delete(me)
            }
            for (me: MusicEventRecord in record.musicEvents) {
                database.delete(me)
            }
            for (pe: PauseEventRecord in record.pauseEvents) {
                database.delete(pe)
            }
            for (ce: ChaseEventRecord in record.chaseEvents) {
                database.delete(ce)
            }
            mRacePreferences.delete()
            database.delete(record)
            mIsDeleted = true
        }
        syncRuns()
    }

    val racePreferences: Observable<Box<RunRacePreferences>>
        get() = mRacePreferences.observable

    /**
     * A store with no value is reported as a Box holding null instead of null.
     */
    val racePreferencesCurrent: Box<RunRacePreferences>
        get() = mRacePreferences.get()?:Box<RunRacePreferences>(null)

    val stsServerIdCurrent: Box<Long>
        get() = mServerId.get()

    fun getVersionCurrent(): Box<String> {
        return mVersion.get()
    }

    val hasLocalChangesCurrent: Box<Boolean>
        get() = mHasChanges.get()

    val serverId: Observable<Box<Long>>
        get() = mServerId.observable

    val version: Observable<Box<String>>
        get() = mVersion.observable


    /**
     * Existing preferences are returned through the store's observable when both the box value and
     * that observable are present; otherwise the store assigns new preferences built from the
     * default data.
     */
    fun getOrCreateRacePreferences(): com.dalralix.coreutils.observable.Observable<Box<RunRacePreferences>> {
        val rpPrimitive = mRacePreferences.get()
        if( rpPrimitive!=null && rpPrimitive.value!=null) {
            mRacePreferences.stsObservable?.also {
                return it
            }
        }
        return mRacePreferences.stsAssign(RacePreferencesData())
    }

    val runMetricsUpdaterObservable: Observable<RunMetricsUpdater>
        get() = mRunSnapshotManager.map { c-> object: RunMetricsUpdater{
            override fun updateRunRecordMetrics(metrics: RunMetricsSnapshot?, shouldSync: Boolean) {
                if (mIsDeleted) return
                // A null snapshot is rejected with an exception before any state changes.
                metrics ?: throw NullPointerException()
                c.updateMetrics(metrics)

                // The flag is overwritten rather than only set, so a call with shouldSync false
                // clears an earlier true flag; for example, true then false leaves hasLocalChanges
                // false and only the first call requests a sync.
                setHasLocalChanges(shouldSync)
                if (shouldSync) {
                    syncRuns()
                }
            }
        }  }

    interface RunMetricsUpdater{
        fun updateRunRecordMetrics(metrics: RunMetricsSnapshot?, shouldSync: Boolean)
    }

    /**
     * Clears the local-changes flag on the race preferences after they have been synced, logging a
     * warning with the local id when none exist.
     */
    fun onRacePreferencesSynched(){
        val prefs = racePreferencesCurrent
        prefs.value?.setHasLocalChanges(false) ?: Log.w(TAG, "onRacePreferencesSynched() error: no RacePrefs for run ${localId}")
    }
    /**
     * The version is written first and then the local-changes flag is cleared, so storing a new
     * version also marks the run as having no local changes.
     */
    fun setVersion(newVersion: String) {
        mVersion.set(Box(newVersion))
        setHasLocalChanges(false)
    }

    fun setHasLocalChanges(changes: Boolean) {
        mHasChanges.set(Box(changes))
    }

    /**
     * Stores the server id in the record's serverId field through the store, so observers of
     * serverId receive the new value.
     */
    fun setServerId(id: Long) {
        mServerId.set(Box(id))
    }

}
