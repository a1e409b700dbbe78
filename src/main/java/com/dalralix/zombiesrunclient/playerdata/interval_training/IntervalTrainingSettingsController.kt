/*
 * Manages a player's interval training settings: the workout controllers built from the record's
 * workouts, and which workout is selected. Workouts are added and removed through a collection
 * store whose callbacks create and delete the database records. The selection is stored as a
 * foreign field holding a workout ID. selectedWorkout joins that ID with the current workout list
 * and falls back to the first workout when nothing matches. removeWorkout clears the stored
 * selection before removing, so the fallback picks whichever workout is first afterwards.
 */
package com.dalralix.zombiesrunclient.playerdata.interval_training

import android.util.Log
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.zombiesrunclient.playerdata.IntervalTrainingSettingsSnapshot
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.IntervalTrainingSettingsRecord
import com.dalralix.zombiesrunclient.playerdata.records.IntervalTrainingWorkoutRecord
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox
import com.dalralix.zombiesrunclient.utils.properties.CollectionFieldStore
import com.dalralix.zombiesrunclient.utils.properties.ForeignFieldStore
import java.util.concurrent.TimeUnit
import com.dalralix.zombiesrunclient.utils.properties.CollectionController

class IntervalTrainingSettingsController(private val mRecord: IntervalTrainingSettingsRecord, database: PlayerDatabase) {
    private val mWorkouts = CollectionFieldStore<IntervalTrainingWorkoutController, IntervalTrainingWorkoutRecord, IntervalTrainingWorkoutData, PlayerDatabase>(mRecord.workouts, database, object: CollectionController<IntervalTrainingWorkoutController, IntervalTrainingWorkoutRecord, IntervalTrainingWorkoutData, PlayerDatabase> {
        override fun createController(record: IntervalTrainingWorkoutRecord, recordData: IntervalTrainingWorkoutData?, database: PlayerDatabase): IntervalTrainingWorkoutController {
            return IntervalTrainingWorkoutController(record, database, this@IntervalTrainingSettingsController)
        }

        // Returns null without touching the database when no data is given. Otherwise the new
        // record takes the data's name and is linked back to this settings record.
        override fun createRecord(recordData: IntervalTrainingWorkoutData?, database: PlayerDatabase): IntervalTrainingWorkoutRecord? {
            if (recordData != null) {
                return database.create(IntervalTrainingWorkoutRecord::class.java) {
                    it.setName(recordData.name)
                    it.setSettingsRecord(mRecord)
                }
            }
            return null
        }

        override fun delete(database: PlayerDatabase, controller: IntervalTrainingWorkoutController, record: IntervalTrainingWorkoutRecord) {
            database.delete(record)
        }
    })

    /**
     * Stores the selected workout as a foreign reference on the settings record and exposes it as
     * a boxed ID. A null record maps to an empty box, and assigning a controller writes that
     * controller's record.
     */
    private val selectedWorkoutId =
            ForeignFieldStore<Long, IntervalTrainingWorkoutRecord, IntervalTrainingSettingsRecord, IntervalTrainingWorkoutController, PlayerDatabase>(mRecord, mRecord.selectedWorkout, "selectedWorkout", database, { intervalTrainingWorkoutRecord -> if (intervalTrainingWorkoutRecord == null) emptyBox() else Box(intervalTrainingWorkoutRecord.id) }, object: CollectionController<Box<Long>, IntervalTrainingWorkoutRecord, IntervalTrainingWorkoutController, PlayerDatabase> {
                override fun createController(record: IntervalTrainingWorkoutRecord, controller: IntervalTrainingWorkoutController?, database: PlayerDatabase): Box<Long> {
                    return if (controller != null) Box(controller.id) else Box(record.id)
                }

                override fun createRecord(controller: IntervalTrainingWorkoutController?, database: PlayerDatabase): IntervalTrainingWorkoutRecord? {
                    return controller?.record
                }

                override fun delete(database: PlayerDatabase, controller: Box<Long>, record: IntervalTrainingWorkoutRecord) {}

            })

    /**
     * For example, with workouts A (id 1) and B (id 2), a stored ID of 2 selects B. A stored ID of
     * 5, which matches nothing, selects A. With no workouts, the result is an empty box either
     * way.
     */
    val selectedWorkout: Observable<Box<IntervalTrainingWorkoutController>> = selectedWorkoutId.stsObservable
            .join(mWorkouts.observableList.valuesObservable)
            .map {
                val workouts = it.second
                val selectedWorkoutId = it.first.value
                if (selectedWorkoutId != null) {
                    val selectedWorkouts = workouts.filter { it.id == selectedWorkoutId }
                    if (selectedWorkouts.isEmpty()) Box(workouts.firstOrNull()) else Box(selectedWorkouts[0])
                } else {
                    Box(workouts.firstOrNull())
                }
            }
    /**
     * distinctUntilChanged skips repeats of the same controller, and debounce emits only after the
     * value has stayed unchanged for 120 ms, so rapid successive changes yield a single value.
     */
    val selectedWorkoutDebounced = selectedWorkout.toRxNullFiltered().distinctUntilChanged().debounce(120, TimeUnit.MILLISECONDS)!!

    /**
     * A null name becomes the default name "Workout".
     */
    private class IntervalTrainingWorkoutData internal constructor(name: String?) { internal val name: String = name ?: "Workout" }

    /**
     * The returned observable delivers the controller that the collection store creates for the
     * new record.
     */
    fun addNewWorkout(workoutName: String?): Observable<IntervalTrainingWorkoutController> {
        return mWorkouts.add(IntervalTrainingWorkoutData(workoutName))
    }

    fun getSnapshot() = IntervalTrainingSettingsSnapshot(this)

    fun getWorkouts(): ObservableList<IntervalTrainingWorkoutController> {
        return mWorkouts.observableList
    }

    fun removeWorkout(workoutController: IntervalTrainingWorkoutController?) {
        if (workoutController == null) {
            return
        }
        // If was selected, remove selection and allow flow to re-select whatever currently first after workout has been removed.
        if (selectedWorkout.current?.value?.id == workoutController.id) {
            selectedWorkoutId.assign(null)
        }
        mWorkouts.remove(workoutController)
    }

    /**
     * Passing null clears the stored selection, so selectedWorkout falls back to the first
     * workout.
     */
    fun setSelectedWorkout(controller: IntervalTrainingWorkoutController?) {
        if (DLOG) { Log.i(TAG, "setSelectedWorkout() $controller") }
        selectedWorkoutId.assign(controller)
    }

    companion object {
        private val DLOG = false
        private var TAG = "IntervalSettingsCntr"
    }
}
