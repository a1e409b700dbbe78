/*
 * Manages the player's single active training through a ControlledStore tied to the player
 * record's activeTraining field. Its loader wraps an existing TrainingRecord in a boxed
 * TrainingController, or gives an empty box when the field is null. Its CollectionController
 * callbacks build a record from TrainingRecordData, link it to the player record and save it, or
 * delete the controller's data and clear that link. Starting a training deletes the current one
 * before assigning new data.
 */
package com.dalralix.zombiesrunclient.playerdata.training_plan

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.database.DatabaseObjectInitialiser
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.PlayerTrainingsRecord
import com.dalralix.zombiesrunclient.playerdata.records.TrainingRecord
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox
import com.dalralix.zombiesrunclient.utils.properties.CollectionController
import com.dalralix.zombiesrunclient.utils.properties.ControlledStore
import com.dalralix.zombiesrunclient.utils.properties.ForeignFieldStore

class PlayerTrainingsController{
    private val activeTrainingStore: ControlledStore<Box<TrainingController>,  TrainingRecordData>

    constructor(record: PlayerTrainingsRecord, database: PlayerDatabase){

        activeTrainingStore = ForeignFieldStore(record, record.activeTraining, "activeTraining", database, { trainingRecord: TrainingRecord? ->
            if(trainingRecord==null)
                emptyBox()
            else {
                // Refreshes the record from the database before it is wrapped in a controller.
                database.refresh(trainingRecord)
                Box(TrainingController(database, trainingRecord))
            }
        }, object : CollectionController<Box<TrainingController>, TrainingRecord, TrainingRecordData, PlayerDatabase>{
            override fun createController(trainingRecord: TrainingRecord, additionalData: TrainingRecordData?, database: PlayerDatabase): Box<TrainingController> {
                return Box(TrainingController(database, trainingRecord, additionalData))
            }

            override fun createRecord(trainingRecordData: TrainingRecordData?, database: PlayerDatabase): TrainingRecord? {
                // Without data, no record is created and null is returned.
                if(trainingRecordData==null)
                    return null
                val trainingRecord = database.create(TrainingRecord::class.java, object : DatabaseObjectInitialiser<TrainingRecord> {
                    override fun init(trainingRecord: TrainingRecord) {
                        trainingRecord.planIdentifier = (trainingRecordData.planIdentifier)
                    }
                })
                // Link the new training to the player record
                record.activeTraining = trainingRecord
                database.update(record)
                return trainingRecord
            }

            override fun delete(database: PlayerDatabase, trainingControllerBox: Box<TrainingController>, trainingRecord: TrainingRecord) {
                // An empty box holds no controller, so nothing is deleted and the player record's
                // link stays as it was.
                val controller = trainingControllerBox.value ?: return
                controller.delete(database, trainingRecord)
                // The link is cleared only after the controller's delete, then saved, so the
                // player record no longer points at the removed training.
                record.activeTraining = null
                database.update(record)
            }
        })
    }

    fun deleteCurrentTraining(){
        activeTrainingStore.delete()
    }

    val activeTrainingController: Observable<Box<TrainingController>> get() {
        return activeTrainingStore.stsObservable
    }

    /**
     * Null both when the store holds no box and when the box is empty.
     */
    val currentTrainingController: TrainingController? get() {
        val box: Box<TrainingController>? = activeTrainingStore.get()
        if(box == null)
            return null
        return box.value
    }

    fun startNewTraining(planIdentifier: String){
        // Deleting first removes the old training's data before a new record takes over the
        // activeTraining link.
        activeTrainingStore.delete()
        activeTrainingStore.assign(TrainingRecordData(planIdentifier))
    }

    /**
     * Carries the plan identifier, the only value set on a newly created TrainingRecord.
     */
    class TrainingRecordData{
        val planIdentifier: String
        constructor(planIdentifier: String) {
            this.planIdentifier = planIdentifier
        }
    }

    companion object {
        private val TAG = PlayerTrainingsController::class.java.simpleName
        private const val DLOG = false
    }
}
