package com.dalralix.gumyocho.playerdata.interactors

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.defaultShareIn
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.playerdata.GycTrainingEntryRecord
import com.dalralix.gumyocho.models.playerdata.GycTrainingRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrainingRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.performUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * An interactor into training data
 *
 * @constructor Create a new TrainingInteractor
 */
class TrainingInteractor : KoinComponent {
    /**
     * The Dispatch provider in order to provide the necessary dispatchers
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private val dispatchProvider: DispatchProvider by inject()

    /**
     * The repository to grab data from
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private val repository: GycTrainingRepository by inject()

    /**
     * The logger for this class
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private val logger: Logger by injectLogger("TrainingInteractor")

    /**
     * The flow for training
     *
     * Created lazily on first access
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val trainingFlow: Flow<GycTrainingRecord?> by lazy {
        // Equal consecutive records are dropped before sharing, so collectors only see real
        // changes.
        repository.getTrainingRecordFlow().distinctUntilChanged().defaultShareIn(
            scope = CoroutineScope(
                dispatchProvider.io
            )
        )
    }

    /**
     * Get the current training
     */
    suspend fun getTraining(): GycTrainingRecord? {
        return repository.getTrainingRecord()
    }

    /**
     * Delete the local training data
     */
    suspend fun deleteTraining() {
        // Storing null clears the record, so later reads return null.
        repository.setTrainingRecord(null)
    }

    /**
     * Start a new training session, replacing any existing training data
     */
    suspend fun startNewTraining(planId: Identifier.NcsDocument) {
        repository.setTrainingRecord(
            GycTrainingRecord(
                planIdentifier = planId
            )
        )
    }

    /**
     * Set a training start time
     */
    suspend fun setStart(planId: Identifier.NcsDocument, start: Instant) =
        repository.performUpdate {
            // A stored record for a different plan is discarded, entries included, and replaced by
            // a fresh record for planId. A matching record keeps its entries and only gets the new
            // start.
            repository.setTrainingRecord(
                (repository.getTrainingRecord()?.takeIf { it.planIdentifier == planId } ?: GycTrainingRecord(
                    planIdentifier = planId,
                    startDate = start
                )).copy(
                    startDate = start
                )
            )
        }

    /**
     * Add a workout to the local training data
     *
     * @throws IllegalStateException If the local training data does not match the passed plan id
     */
    suspend fun addEntry(
        planId: Identifier.NcsDocument,
        workout: String,
        runId: String
    ): GycTrainingEntryRecord {
        // Assigned inside the update block before the write, and returned afterwards so the caller
        // gets the exact entry that was stored.
        lateinit var outputEntryRecord: GycTrainingEntryRecord
        repository.performUpdate {
            // With no stored record, a fresh one for planId is started. A record for another plan
            // is never overwritten here: the mismatch throws before anything is written.
            val record = repository.getTrainingRecord() ?: GycTrainingRecord(planId)
            if (record.planIdentifier != planId) {
                throw IllegalStateException("Plan identifier mismatch: ${record.planIdentifier} != $planId")
            }
            val newEntries = record.entries.toMutableList()
            (newEntries.find { it.workoutIdentifier == workout }?.let {
                newEntries.remove(it)
                it
            }).also { oldExisting ->
                outputEntryRecord = oldExisting?.copy(
                    runIdentifier = runId
                ) ?: GycTrainingEntryRecord(
                    runIdentifier = runId,
                    workoutIdentifier = workout
                )
            }
            newEntries.add(outputEntryRecord)
            repository.setTrainingRecord(
                record.copy(
                    entries = newEntries
                )
            )
        }
        return outputEntryRecord
    }

    /**
     * Remove a workout from the local training data
     */
    suspend fun removeEntry(
        planId: Identifier.NcsDocument,
        workout: String
    ) =
        repository.performUpdate {
            val record = repository.getTrainingRecord()
            // With nothing stored for planId there is nothing to remove, so the update ends
            // without writing.
            if (record == null || record.planIdentifier != planId) {
                logger.w {
                    "Unable to find record for $planId, workout: $workout"
                }
                return@performUpdate
            }
            val newEntries = record.entries.toMutableList()
            // Only the first matching entry is removed. If none matches, the record is written
            // back unchanged.
            newEntries.find { it.workoutIdentifier == workout }?.let {
                newEntries.remove(it)
            }
            repository.setTrainingRecord(
                record.copy(
                    entries = newEntries
                )
            )
        }
}
