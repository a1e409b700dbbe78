/*
 * Wraps one training record, binding its plan identifier and start time to field stores and
 * keeping one entry controller per training entry record. New entries begin as a workout and run
 * pair and become records through the collection store's controller callbacks. Lookups by run or
 * workout identifier return observables over the controller list. Removing the last entry clears
 * the start time, and deleting the training removes every entry controller before the record
 * itself.
 */
package com.dalralix.zombiesrunclient.playerdata.training_plan

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.TrainingEntryRecord
import com.dalralix.zombiesrunclient.playerdata.records.TrainingRecord
import com.dalralix.zombiesrunclient.utils.properties.BoxedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.BoxedMappedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.CollectionController
import com.dalralix.zombiesrunclient.utils.properties.CollectionFieldStore
import com.dalralix.zombiesrunclient.utils.properties.CollectionStore
import com.dalralix.zombiesrunclient.utils.properties.Store

class TrainingController {

    val record: TrainingRecord
    val planIdentifier: String?
        get() = planIdentifierStore.get().value
    private val planIdentifierStore: Store<Box<String>>
    val startTime: Observable<Box<Long>>
        get() = startTimeStore.stsObservable
    val startTimeCurrent: Box<Long>
        get() = startTimeStore.get()
    private val startTimeStore: Store<Box<Long>>

    /**
     * Keeps controllers in step with record.entries, so adding or removing a controller also
     * creates or deletes the matching entry record.
     */
    private val trainingEntryControllers: CollectionStore<TrainingEntryController, TrainingEntryData>
    private val entries: Collection<TrainingEntryRecord>
        get() = this.record.entries

    /**
     * Reads the record's entries directly rather than the controller list.
     */
    val isEmpty: Boolean
        get() = entries.isEmpty()

    @JvmOverloads
    constructor(database: PlayerDatabase, record: TrainingRecord, data: PlayerTrainingsController.TrainingRecordData? = null) {
        this.record = record

        this.trainingEntryControllers = CollectionFieldStore(record.entries, database, object : CollectionController<TrainingEntryController, TrainingEntryRecord, TrainingEntryData, PlayerDatabase> {
            // The data argument is ignored, since the controller is built from the already-created
            // record alone.
            override fun createController(trainingEntryRecord: TrainingEntryRecord, trainingEntryData: TrainingEntryData?, database: PlayerDatabase): TrainingEntryController {
                return TrainingEntryController(trainingEntryRecord, database)
            }

            override fun createRecord(trainingEntryData: TrainingEntryData?, database: PlayerDatabase): TrainingEntryRecord? {
                // Null data creates nothing; otherwise the new record gets both identifiers and a
                // back-reference to the owning training record.
                return if (trainingEntryData == null) {
                    null
                } else database.create(TrainingEntryRecord::class.java) { rec ->
                    rec?.let {
                        it.workoutIdentifier = trainingEntryData.workoutId
                        it.runIdentifier = trainingEntryData.runId
                        it.trainingRecord = record
                    }
                }
            }

            // Record deletion is delegated to the entry controller rather than done on the
            // database here.
            override fun delete(database: PlayerDatabase, trainingEntryController: TrainingEntryController, record: TrainingEntryRecord) {
                trainingEntryController.deleteRecord(database, record)
            }
        })

        // Starts from the plan identifier in data when data is given, else from null.
        this.planIdentifierStore = BoxedFieldStore(this.record, "planIdentifier", database, data?.planIdentifier)

        // No initial value; the two lambdas convert between the stored nullable Long and the Box
        // that callers see.
        this.startTimeStore = BoxedMappedFieldStore(this.record, "startTime", database, null, { l: Long? -> Box(l) }) { box: Box<Long> -> box.value }
    }

    // Reuses the workout's existing entry, if any, by pointing it at the new run
    fun addEntry(workoutId: String, runId: String): Observable<TrainingEntryController>? {

        // The search observable must already hold a value, as the !! throws otherwise; its Box may
        // still hold null when no entry matches the workout.
        val runController = getEntryControllerForWorkout(workoutId).current!!.value
        return if (runController != null) {
            runController.runIdentifier = runId
            Observable(runController)
        } else {
            // Goes through createRecord, so a new entry record is created and linked to this
            // training.
            trainingEntryControllers.add(TrainingEntryData(workoutId, runId))
        }
    }

    fun delete(database: PlayerDatabase, trainingRecord: TrainingRecord) {

        // Entries are removed one by one through the store, so each entry record is deleted before
        // the training record goes.
        for (controller in trainingEntryControllers.list) {
            trainingEntryControllers.remove(controller)
        }
        database.delete(trainingRecord)
    }

    fun setStartTime(epochMillis: Long?) {
        startTimeStore.set(Box(epochMillis))
    }

    fun deleteTrainingEntry(controller: TrainingEntryController) {
        trainingEntryControllers.remove(controller)
        // Start time is cleared only when the list reports a value and that value is empty; a null
        // value leaves it unchanged.
        val current = trainingEntryControllers.observableList.valuesObservable.current
        if (current != null && current.isEmpty()) {
            setStartTime(null)
        }
    }

    fun deleteTrainingEntryForRun(id: String?) {
        // A null id, or an id with no matching entry, leaves everything unchanged.
        if (id == null) return
        val observable = getEntryControllerForRun(id)
        val current = if (observable.current == null) {
            null
        } else {
            observable.current!!.value
        }
        if (current != null) {
            deleteTrainingEntry(current)
        }
    }

    fun getEntryControllerForRun(id: String): Observable<Box<TrainingEntryController>> {
        // Matches on the controller's current run identifier, so an entry that addEntry repointed
        // is found under its new run.
        return trainingEntryControllers.observableList.findElementMatchingCondition(Mapper<TrainingEntryController, Boolean> { it.runIdentifier == id })
    }

    fun getEntryControllerForWorkout(id: String): Observable<Box<TrainingEntryController>> {
        return trainingEntryControllers.observableList.findElementMatchingCondition(Mapper<TrainingEntryController, Boolean> { it.workoutIdentifier == id })
    }

    val entryControllers: ObservableList<TrainingEntryController>
        get() = trainingEntryControllers.observableList

    private class TrainingEntryData(val workoutId: String, val runId: String)

    companion object {

        private val TAG = TrainingController::class.java.simpleName
        private val DLOG = false
    }
}
