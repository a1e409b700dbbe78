/*
 * Exposes one stored interval-training workout record as a controller whose name and activity list
 * are each persisted through a store bound to that record and the player database. The two stores'
 * observables are joined and mapped into a workout snapshot, so workout carries both fields
 * together. Selection and deletion are handed to the shared settings controller. Identity for
 * equals and hashCode comes only from the record id, so two controllers wrapping the same record
 * compare equal.
 */
package com.dalralix.zombiesrunclient.playerdata.interval_training

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.playerdata.IntervalTrainingWorkoutRecordSnapshot
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.IntervalTrainingWorkoutRecord
import com.dalralix.zombiesrunclient.utils.properties.FieldStore
import com.dalralix.zombiesrunclient.utils.properties.GsonListFieldStore
import com.dalralix.zombiesrunclient.utils.properties.Store

class IntervalTrainingWorkoutController(
    val record: IntervalTrainingWorkoutRecord,
    database: PlayerDatabase,
    private val settings: IntervalTrainingSettingsController
) {
    companion object {
        private const val DLOG = false
        private val TAG = IntervalTrainingWorkoutController::class.java.simpleName
    }

    val id: Long = record.id

    private val name: Store<String> = FieldStore(record, "name", database, "")
    /**
     * Activities are held in a Box so the stored value can be an absent list, and the element
     * class is passed so the list is read back as IntervalTrainingActivity items.
     */
    private val activities: Store<Box<List<IntervalTrainingActivity>>> = GsonListFieldStore(
        record,
        "activities",
        database,
        IntervalTrainingActivity::class.java
    )

    val workout : Observable<IntervalTrainingWorkout> = name.stsObservable
        .join(activities.stsObservable)
        .map { pair ->
            val activities2 = pair.second.value?.toMutableList() ?: emptyList()

            return@map IntervalTrainingWorkoutRecordSnapshot(pair.first, activities2)
        }


    fun getActivities(): List<IntervalTrainingActivity>? {
        return activities.get().value
    }

    fun getActivitiesObs(): Observable<List<IntervalTrainingActivity>?> {
        return activities.stsObservable
            .map { it.value }
    }

    fun setName(name: String) {
        this.name.set(name)
    }

    fun setActivites(activities: List<IntervalTrainingActivity>?) {
        this.activities.set(Box(activities))
    }



    fun select() {
        settings.setSelectedWorkout(this)
    }

    fun delete() {
        settings.removeWorkout(this)
    }

    /**
     * Built from id alone to stay consistent with equals, so controllers for the same record hash
     * alike.
     */
    override fun hashCode(): Int {
        return id.hashCode() + 13
    }

    override fun equals(other: Any?): Boolean {
        if (other !is IntervalTrainingWorkoutController) {
            return false
        }
        else {
            return other.id == id
        }
    }

}
