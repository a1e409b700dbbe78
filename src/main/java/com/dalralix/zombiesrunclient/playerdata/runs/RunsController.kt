package com.dalralix.zombiesrunclient.playerdata.runs

import android.util.Log

import com.crashlytics.android.Crashlytics
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.database.DatabaseObjectInitialiser
import com.dalralix.database.orm.DatabaseAccessCoordinator
import com.dalralix.gameengine.GamePlayableMissionSaveable
import com.dalralix.gameengine.data.Run
import com.dalralix.zombiesrunclient.data.events.ChaseEvent
import com.dalralix.zombiesrunclient.data.events.ClipEvent
import com.dalralix.zombiesrunclient.data.events.CollectionEvent
import com.dalralix.zombiesrunclient.data.events.MissionEvent
import com.dalralix.zombiesrunclient.data.events.MusicTrackEvent
import com.dalralix.zombiesrunclient.data.events.PauseEvent
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.ArtefactPickupEventRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.ChaseEventRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.ClipEventRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.MissionEventRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.MusicEventRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.PauseEventRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.RunMetricsRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.RunSummaryRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.SupplyPickupEventRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.records.PlayerRecord
import com.dalralix.zombiesrunclient.playerdata.records.RunMetricRecord
import com.dalralix.zombiesrunclient.playerdata.records.RunRecord
import com.dalralix.zombiesrunclient.playerdata.records.RunRouteRecord
import com.dalralix.zombiesrunclient.playerdata.records.RunSummaryRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ArtefactPickupEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ChaseEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ClipEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.MissionEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.MusicEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.PauseEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.SupplyPickupEventRecord
import com.dalralix.zombiesrunclient.utils.properties.CollectionController
import com.dalralix.zombiesrunclient.utils.properties.CollectionFieldStore
import com.dalralix.zombiesrunclient.utils.properties.CollectionStore
import com.dalralix.zombiesrunclient.zombielink.transport.DeletedIdList
import com.dalralix.zombiesrunclient.zombielink.transport.TrackedRunMetadata

import java.util.Comparator

/**
 * An object controlling access to a player's run data.
 */
class RunsController(
        private val mPlayerRecord: PlayerRecord,
        playerDatabase: PlayerDatabase,
        private val mPlayerManager: PlayerManager
) : RunRegister {

    private val TAG = RunsController::class.java.simpleName
    private val mAccessCoordinator: DatabaseAccessCoordinator<PlayerDatabase> = playerDatabase.accessCoordinator

    private val mRunControllerCollection: CollectionStore<RunController, RunSaveData> = CollectionFieldStore(
            mPlayerRecord.runRecords,
            playerDatabase,
            object : CollectionController<RunController, RunRecord, RunSaveData, PlayerDatabase> {
                override fun createController(record: RunRecord, runSaveData: RunSaveData?, database: PlayerDatabase): RunController {
                    return RunController(record, runSaveData?.run, database, mPlayerManager.zombieLinkController, this@RunsController)
                }

                override fun createRecord(runSaveData: RunSaveData?, database: PlayerDatabase): RunRecord? {
                    // Exceptions while saving are logged and reported instead of being thrown, and
                    // no record is returned.
                    try {
                        return saveRun(runSaveData, database)
                    } catch (e: Exception) {
                        Log.w(TAG, "error saving run: " + e.message, e)
                        Crashlytics.getInstance().core.logException(e)
                    }

                    return null
                }

                override fun delete(database: PlayerDatabase, runController: RunController, record: RunRecord) {
                    runController.deleteRecord(database, record)
                }
            })

    /**
     * Delete a run from this player's set of runs. If the deletion is user initiated and the run has a server ID, that
     * ID is queued for deletion on the server.
     *
     * @param runController Run to delete.
     * @param userInitiated Whether the user asked for the deletion.
     */
    @JvmOverloads
    fun deleteRun(runController: RunController, userInitiated: Boolean = true) {
        //Find any training plan entries for this run and delete them
        val activeTrainingController = mPlayerManager.activeTrainingPlanController.currentTrainingController
        // Training plan entries for the run are removed before the run itself.
        activeTrainingController?.deleteTrainingEntryForRun(runController.localPermanentLocalId)

        //Track any deleted run IDs so these can be deleted on the server
        val existingServerId = runController.stsServerIdCurrent.value
        mRunControllerCollection.remove(runController)

        // Runs removed without user action, or never uploaded, are not queued for server deletion.
        if (userInitiated && existingServerId != null) {
            addPendingServerDeleteRunId(existingServerId)
        }
    }

    private fun addPendingServerDeleteRunId(id: Long) {
        // The getter returns a new set each time, so the ID is added to a copy and the whole set
        // is written back. Adding an ID that is already pending leaves the set unchanged.
        val runIds = pendingServerDeleteRunIds.toMutableSet()
        runIds.add(id)
        pendingServerDeleteRunIds = runIds
    }

    var pendingServerDeleteRunIds: Set<Long>
        get() {
            val list = mPlayerRecord.pendingDeleteServerRunIds
            // A LinkedHashSet keeps the stored order. A null stored list reads as an empty set.
            return if (list != null) LinkedHashSet<Long>(list) else HashSet()
        }
        set(runIds) {
            // Every assignment replaces the stored list and writes the player record to the
            // database.
            mPlayerRecord.pendingDeleteServerRunIds = DeletedIdList(runIds)
            mAccessCoordinator.performOnDatabase { database -> database.update(mPlayerRecord) }
        }

    /**
     * Get an observable for a run permanent ID for the given run, observable value changes if the run is assigned a new
     * permanent ID. The observable may be empty if the run is new (no permanent ID exists yet) or the observable may
     * have a value but with an empty box, these both indicate that this permanent ID doesn't exist yet.
     *
     * @param controller The run controller to fetch the ID for.
     *
     * @return Observable permanent ID.
     */
    override fun getExistingPermanentIdForRun(controller: RunController): Observable<Box<String>> {
        return mPlayerManager.trackedRunsController.findLocalId(controller.localId).map { trackedRunMetadataBox ->
            Box(trackedRunMetadataBox.value?.permanentId)
        }
    }

    /**
     * Get a permanent identifier for the given run, creating a tracked run entry if none exists yet.
     *
     * @param controller The run controller to fetch the ID for.
     * @return The permanent ID.
     */
    override fun getPermanentIdForRun(controller: RunController): String {
        // An empty observable and an empty box are both treated as having no permanent ID.
        var permanentId = getExistingPermanentIdForRun(controller).current?.value

        if (permanentId == null) {
            //Make a new tracked run for this ID
            val newMetadata = TrackedRunMetadata(
                    controller.localId!!,
                    controller.localId,
                    controller.stsServerIdCurrent.value
            )
            mPlayerManager.trackedRunsController.append(newMetadata)
            permanentId = newMetadata.permanentId
        }

        return permanentId
    }

    val runControllers: ObservableList<RunController> get() {
        return mRunControllerCollection.observableList
    }

    fun getRunWithPermanentId(permanentId: String): Observable<Box<RunController>> {
        val observableRunId: Observable<Box<TrackedRunMetadata>> = mPlayerManager.trackedRunsController.findPermanentId(permanentId)
        // Flattening makes the result follow changes both to the tracked run metadata and to the
        // run list. An unknown permanent ID gives an empty box.
        return Observable.flatten(observableRunId.map { runIdBox ->
            val localId = runIdBox.value?.localId
            if (localId == null) {
                Observable(Box<RunController>(null))
            } else {
                mRunControllerCollection.observableList.findElementMatchingCondition { runController ->
                    runController.localId == localId
                }
            }
        })
    }

    fun saveRun(run: Run, missionList: MutableList<out GamePlayableMissionSaveable>?): Observable<RunController> {
        return mRunControllerCollection.add(RunSaveData(
                run,
                serverId = null,
                serverVersion = null,
                shouldAddSupplies = true,
                missionList = missionList
        ))
    }

    /**
     * Save a run that already has a server ID and version, without adding its supplies.
     *
     * @param run Run data.
     * @param serverId Server ID of the run.
     * @param serverVersion Server version of the run.
     */
    fun saveRun(run: Run, serverId: Long?, serverVersion: String?) {
        // This overload never adds supplies or materials to the base and passes no mission list.
        mRunControllerCollection.add(RunSaveData(
                run,
                serverId,
                serverVersion,
                shouldAddSupplies = false,
                missionList = null
        ))
    }

    /**
     * Save a run to the database, creating a record for the run and its events and updating the player's progress.
     *
     * @param data Run data.
     * @param database Database to create the records in.
     */
    private fun saveRun(data: RunSaveData?, database: PlayerDatabase): RunRecord? {
        if (data == null) return null
        val missionEvents = ArrayList<MissionEvent>()
        val run = data.run
        // If the metrics or summary record cannot be created, nothing further is saved and no run
        // record is made.
        val metrics = database.create(RunMetricRecord::class.java, RunMetricsRecordInitialiser(run.metrics)) ?: return null
        val summary = database.create(RunSummaryRecord::class.java, RunSummaryRecordInitialiser(run.summary)) ?: return null
        val runRouteLocations = run.route
        // A run without a route gets a null route record.
        val route = if (runRouteLocations != null) database.create(RunRouteRecord::class.java, object : DatabaseObjectInitialiser<RunRouteRecord> {
            override fun init(record: RunRouteRecord?) {
                if (record != null) {
                    record.setLocations(runRouteLocations.getLocations())
                }
            }
        }) else null

        val record = database.create<RunRecord>(RunRecord::class.java, object : DatabaseObjectInitialiser<RunRecord> {
            override fun init(record: RunRecord?) {
                if (record != null) {
                    record.metricsRecord = metrics
                    record.summaryRecord = summary
                    record.runRouteRecord = route
                    record.setServerId(data.serverId)
                    record.setVersion(data.serverVersion)
                    record.setPlayerRecord(mPlayerRecord)
                }
            }
        }) ?: run {
            Crashlytics.getInstance().core.log("failed to create a run record")
            return null
        }

        //Saved, now store the mission information
        val playerUnlocksController = mPlayerManager.playerUnlocksController
        val missionCodeScenesCompleted = HashMap<String, List<String>>()

        //Collect the supply and artefact IDs unlocked so far.
        val suppliesUnlocked = LinkedHashSet<String>()
        suppliesUnlocked.addAll(playerUnlocksController.suppliesController.unlockedIdsCurrent)

        val artefactsUnlocked = LinkedHashSet<String>()
        artefactsUnlocked.addAll(playerUnlocksController.artefactsController.unlockedIdsCurrent)

        var materialsReward = 0

        for (event in run.events) {
            if (event is PauseEvent) {
                database.create(PauseEventRecord::class.java, PauseEventRecordInitialiser(record, event))
            } else if (event is ChaseEvent) {
                database.create(ChaseEventRecord::class.java, ChaseEventRecordInitialiser(record, event, database))
            } else if (event is CollectionEvent) {
                val provider = event.pickupProvider
                if (provider.isCollectableArtefact) {
                    database.create(ArtefactPickupEventRecord::class.java, ArtefactPickupEventRecordInitialiser(record, event, provider))
                    artefactsUnlocked.add(provider.identifier)
                } else {
                    database.create(SupplyPickupEventRecord::class.java, SupplyPickupEventRecordInitialiser(record, event, provider))
                    suppliesUnlocked.add(provider.identifier)
                }
            } else if (event is MusicTrackEvent) {
                database.create(MusicEventRecord::class.java, MusicEventRecordInitialiser(record, event))
            } else if (event is ClipEvent) {
                database.create(ClipEventRecord::class.java, ClipEventRecordInitialiser(record, event))

                if (event.completed) {
                    //Add as completed
                    val missionCode = event.missionCode
                    // Completed scenes add up per mission code. For example, completed clips for
                    // mission M with scenes "a" and then "b" give M -> [a, b].
                    var scenesCompleted: List<String> = missionCodeScenesCompleted[missionCode] ?: emptyList()

                    // A completed clip with an empty scene code still records its mission, with an
                    // empty list if no scene was added yet.
                    if (event.sceneCode.isNotEmpty()) {
                        scenesCompleted = scenesCompleted.toMutableList().apply { add(event.sceneCode) }
                    }

                    missionCodeScenesCompleted.put(missionCode, scenesCompleted)
                }
            } else if (event is MissionEvent) {
                missionEvents.add(event)
            }
        }


        //Process mission events
        for (missionEvent in missionEvents) {
            // Mission events are handled after all other events so that missionCodeScenesCompleted
            // already holds every completed scene from this run, whatever order the events came
            // in.
            database.create(MissionEventRecord::class.java, MissionEventRecordInitialiser(record, missionEvent))

            //Progress missions
            mPlayerManager.updateProgressWithMissionPlayedEvent(missionEvent, missionCodeScenesCompleted, data.missionList)

            //Add materials
            materialsReward += missionEvent.materialsAwarded
        }

        // Only runs saved through the overload that takes a mission list add supplies and
        // materials to the base. Supplies are added even when zero, but materials only when the
        // reward is positive.
        if (data.shouldAddSupplies) {
            //Add supplies
            val baseController = mPlayerManager.newBaseController
            baseController.setSupplies(baseController.suppliesCurrent + run.summary.supplies)
            if (materialsReward > 0) {
                baseController.setMaterials(baseController.materialsCurrent + materialsReward)
            }
        }

        // Unlocking is done once, with the full sets, after all events are processed, rather than
        // once per pickup.
        playerUnlocksController.artefactsController.unlock(artefactsUnlocked)
        playerUnlocksController.suppliesController.unlock(suppliesUnlocked)

        // The record is refreshed after its event records are created.
        database.refresh(record)
        return record
    }

    companion object {

        private val DLOG = false

        /**
         * Comparator to sort [RunController] from newest run to oldest.
         */
        var newestFirstComparator: Comparator<RunController> = Comparator { c1, c2 ->
            val metrics1 = c2.currentMetrics
            val metrics2 = c1.currentMetrics

            // A run with no metrics is placed after one that has metrics, whichever side it is on.
            if (metrics1 == null)
                -1
            else if (metrics2 == null)
                1
            else
                metrics1.runStarted!!.compareTo(metrics2.runStarted!!)
        }
    }

    /**
     * Class which stores a bit of run data for later saving.
     */
    private class RunSaveData(val run: Run,
                              val serverId: Long?,
                              val serverVersion: String?,
                              val shouldAddSupplies: Boolean,
                              missionList: MutableList<out GamePlayableMissionSaveable>?) {
        val missionList: MutableList<GamePlayableMissionSaveable>?

        init {
            // The cast only changes the static type of the same list. Nothing is copied.
            @Suppress("UNCHECKED_CAST")
            this.missionList = missionList as MutableList<GamePlayableMissionSaveable>?
        }

        override fun toString(): String {
            // This includes every event of the run, so the text can be long.
            return "<RunSaveData " + run.summary.firstMissionIdentifier + " events " + run.events + ">"
        }
    }
}
