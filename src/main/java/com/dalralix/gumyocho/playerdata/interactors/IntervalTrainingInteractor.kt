/*
 * Exposes the stored interval training workout records and the one marked as selected, both as
 * shared flows and as one-shot suspend reads. Records live in the interval training repository,
 * while the selected record's id is kept as a Long in the key-value store. Writes go straight to
 * those repositories, and the flows pick up the changes from them.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.defaultShareIn
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.playerdata.GycIntervalTrainingWorkoutRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycIntervalTrainingRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycKeyValueRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.performUpdate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

import kotlin.random.Random
import kotlin.random.nextULong

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * These two names together address the single Long slot holding the selected record id.
 */
private const val group = "intervalTraining"
private const val selectedKey = "selected"

class IntervalTrainingInteractor : KoinComponent {
    private val dispatchProvider: DispatchProvider by inject()
    private val repository: GycIntervalTrainingRepository by inject()
    private val keyValueRepository: GycKeyValueRepository by inject()

    /**
     * Built on first access and shared through defaultShareIn on a scope using the IO dispatcher,
     * dropping repeated equal lists.
     */
    val intervalTrainingRecordsFlow: Flow<List<GycIntervalTrainingWorkoutRecord>> by lazy {
        repository.getAllIntervalTrainingWorkoutRecordsFlow()
            .distinctUntilChanged()
            .defaultShareIn(CoroutineScope(dispatchProvider.io))
    }

    // Emits nothing while no record is selected or the selected record has no flow
    val selectedRecordFlow: Flow<GycIntervalTrainingWorkoutRecord> = keyValueRepository
        .getLongFlow(group, selectedKey, null)
        .distinctUntilChanged()
        .transformLatest {
            // transformLatest cancels the previous record's flow whenever the selected id changes,
            // so only the current selection's updates come through.
            if (it != null) {
                repository.getIntervalTrainingWorkoutRecordFlow(it).let { recordFlow -> emitAll(recordFlow.filterNotNull()) }
            }
        }
        .distinctUntilChanged()
        .defaultShareIn(CoroutineScope(dispatchProvider.io))

    suspend fun getIntervalTrainingRecords(): List<GycIntervalTrainingWorkoutRecord> {
        return repository.getAllIntervalTrainingWorkoutRecords()
    }

    suspend fun getSelectedIntervalTrainingRecord(): GycIntervalTrainingWorkoutRecord? {
        // With no stored id this returns null without querying the record repository.
        val id = keyValueRepository.getLong(group, selectedKey, null) ?: return null
        return repository.getIntervalTrainingWorkoutRecord(id)
    }

    suspend fun select(recordId: Long) {
        keyValueRepository.setLong(group, selectedKey, recordId)
    }

    suspend fun addNewIntervalTrainingRecord(name: String): GycIntervalTrainingWorkoutRecord {
        // The id is a random 64-bit value, so it can be negative, and the record starts with an
        // empty list.
        val newRecord = GycIntervalTrainingWorkoutRecord(Random.nextULong().toLong(), name, listOf())
        repository.setIntervalTrainingWorkoutRecord(newRecord)
        return newRecord
    }

    /**
     * The stored selection is left as is, even when it names this record.
     */
    suspend fun deleteIntervalTrainingRecord(recordId: Long) {
        repository.deleteIntervalTrainingWorkoutRecord(recordId)
    }

    suspend fun setIntervalTrainingRecordName(recordId: Long, name: String) {
        // The record is read and rewritten inside performUpdate, and an unknown id changes
        // nothing.
        repository.performUpdate {
            repository.getIntervalTrainingWorkoutRecord(recordId)?.let { record ->
                repository.setIntervalTrainingWorkoutRecord(record.copy(name = name))
            }
        }
    }
}
