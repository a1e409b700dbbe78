/*
 * Saves and loads mission progress records through an injected data store's SQLDelight queries,
 * turning each record into flat column values and back. Set-valued fields are joined with one "|"
 * separator on write and split again on read by one shared mapper lambda, so every read and write
 * path must use the same separator. Single writes run on the store's write dispatcher and batches
 * run inside its transaction helper. One-shot reads run on the read dispatcher, while the Flow
 * variants run the query on the read dispatcher and map the rows on the map dispatcher.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.playerdatastore.DataStoreImpl
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GycMissionProgressRepository : KoinComponent, HasDataStore {
    /**
     * Koin resolves this lazily, on first use. Every query in this class goes through its dbRef.
     */
    override val dataDataStoreImpl: DataStoreImpl by inject()

    // Separator used to join list values into a single stored column
    private val scenesSeparator = "|"

    /**
     * The parameter order must match the column order the generated queries pass to a mapper. Null
     * columns become empty sets or false. For scenes and action ids, empty segments are dropped,
     * so "s1||s2" reads as {s1, s2}. Completion segments are not filtered, and each one must parse
     * as a Long or toLong throws. Distance is read as meters and duration as seconds.
     */
    private val recordMapFn:
        (
            String,
            String?,
            String?,
            Long?,
            Long?,
            String?,
            Boolean?,
            String?
        ) -> GycMissionProgressRecord =
            { missionIdentifier, scenesEverCompleted, actionIdsCompletedInPlaythrough, playthroughDuration, playthroughDistance, startingDecision, hasEverPlayed, rawCompletions ->
                GycMissionProgressRecord(
                    missionIdentifier = Identifier.NcsDocument(missionIdentifier),
                    scenesEverCompleted =
                        scenesEverCompleted?.split(scenesSeparator)?.filter { it.isNotEmpty() }
                            ?.toSet() ?: setOf(),
                    actionIdsCompletedInPlaythrough =
                        actionIdsCompletedInPlaythrough?.split(scenesSeparator)
                            ?.filter { it.isNotEmpty() }
                            ?.toSet() ?: setOf(),
                    playthroughDistance = playthroughDistance?.toDistance(DistanceUnit.METERS),
                    playthroughDuration = playthroughDuration?.toDuration(DurationUnit.SECONDS),
                    startingDecision = startingDecision,
                    hasEverPlayed = hasEverPlayed ?: false,
                    rawCompletions =
                        rawCompletions?.split(scenesSeparator)?.map { it.toLong() }?.toSet()
                            ?: setOf(),
                )
            }

    /**
     * An empty set is stored as a null column, which the mapper reads back as an empty set. Stored
     * values must not contain "|", or they split into extra entries on read. Duration and distance
     * keep only whole units, so 90.7 seconds is stored as 90.
     */
    private fun insert(record: GycMissionProgressRecord) {
        dataDataStoreImpl.dbRef.missionProgressRecordQueries.insert(
            missionIdentifier = record.missionIdentifier.uri,
            scenesEverCompleted =
                record.scenesEverCompleted.ifEmpty { null }
                    ?.joinToString(separator = scenesSeparator, prefix = "", postfix = ""),
            actionIdsCompletedInPlaythrough =
                record.actionIdsCompletedInPlaythrough.ifEmpty { null }
                    ?.joinToString(separator = scenesSeparator, prefix = "", postfix = ""),
            playthroughDuration = record.playthroughDuration?.inWholeSeconds,
            playthroughDistance =
                record.playthroughDistance
                    ?.inWholeMeters,
            startingDecision = record.startingDecision,
            hasEverPlayed = record.hasEverPlayed,
            completions =
                record.rawCompletions.ifEmpty { null }
                    ?.joinToString(separator = scenesSeparator, prefix = "", postfix = "") { it.toString() }
        )
    }

    suspend fun setMissionProgressRecord(record: GycMissionProgressRecord) {
        // A single insert, run on the write dispatcher.
        withContext(dataDataStoreImpl.writeDispatcher) {
            insert(record)
        }
    }

    suspend fun setMissionProgressRecords(records: Collection<GycMissionProgressRecord>) {
        // All inserts share one doWithTransaction block. An empty collection runs the block
        // without inserting anything.
        dataDataStoreImpl.doWithTransaction {
            for (record in records) {
                insert(record)
            }
        }
    }

    suspend fun getAllMissionProgressRecords(): List<GycMissionProgressRecord> {
        // Runs the query once on the read dispatcher and maps every row with recordMapFn.
        return withContext(dataDataStoreImpl.readDispatcher) {
            dataDataStoreImpl.dbRef.missionProgressRecordQueries
                .selectAll(mapper = recordMapFn)
                .executeAsList()
        }
    }

    /**
     * The query runs again each time its tables report a change. flowOn moves only the upstream
     * query notification onto the read dispatcher, and rows are mapped on the map dispatcher.
     * distinctUntilChanged skips a list that is equal to the one just emitted.
     */
    fun getAllMissionProgressRecordsFlow(): Flow<List<GycMissionProgressRecord>> {
        return dataDataStoreImpl.dbRef.missionProgressRecordQueries
            .selectAll(mapper = recordMapFn)
            .asFlow()
            .flowOn(dataDataStoreImpl.readDispatcher)
            .mapToList(dataDataStoreImpl.mapDispatcher)
            .distinctUntilChanged()
    }

    /**
     * Which rows count as completed is decided by the selectAllCompleted query. Rows are mapped
     * with the same lambda as in selectAll.
     */
    suspend fun getAllCompleted(): List<GycMissionProgressRecord> {
        return withContext(dataDataStoreImpl.readDispatcher) {
            dataDataStoreImpl.dbRef.missionProgressRecordQueries
                .selectAllCompleted(recordMapFn)
                .executeAsList()
        }
    }

    fun getAllCompletedFlow(): Flow<List<GycMissionProgressRecord>> {
        return dataDataStoreImpl.dbRef.missionProgressRecordQueries
            .selectAllCompleted(recordMapFn)
            .asFlow()
            .flowOn(dataDataStoreImpl.readDispatcher)
            .mapToList(dataDataStoreImpl.mapDispatcher)
            .distinctUntilChanged()
    }

    /**
     * Each row's joined completions column is split and parsed to Long, merged across all rows and
     * sorted highest first. For example, rows "3|1" and "2" give [3, 2, 1]. An empty segment makes
     * toLong throw.
     */
    suspend fun getAllCompletions(): List<Long> {
        return withContext(dataDataStoreImpl.readDispatcher) {
            dataDataStoreImpl.dbRef.missionProgressRecordQueries
                .selectAllCompletions()
                .executeAsList()
                .flatMap { record ->
                    record.split(scenesSeparator)
                        .map { part ->
                            part.toLong()
                        }
                }
                .sortedDescending()
        }
    }

    /**
     * Applies the same split, parse and sort on every query notification. There is no
     * distinctUntilChanged here, so an equal list can be emitted again.
     */
    fun getAllCompletionsFlow(): Flow<List<Long>> {
        return dataDataStoreImpl.dbRef.missionProgressRecordQueries
            .selectAllCompletions()
            .asFlow()
            .flowOn(dataDataStoreImpl.readDispatcher)
            .mapToList(dataDataStoreImpl.mapDispatcher)
            .map { records ->
                records.flatMap { record ->
                    record.split(scenesSeparator)
                        .map { part ->
                            part.toLong()
                        }
                }
                    .sortedDescending()
            }
    }

    suspend fun getMissionProgressRecords(
        missionIdentifiers: Set<Identifier.NcsDocument>
    ): List<GycMissionProgressRecord> {
        // An empty set returns early, so selectIn is never called with an empty IN list.
        if (missionIdentifiers.isEmpty()) return listOf()

        return withContext(dataDataStoreImpl.readDispatcher) {
            dataDataStoreImpl.dbRef.missionProgressRecordQueries
                .selectIn(
                    missionIdentifiers = missionIdentifiers.map { it.uri },
                    mapper = recordMapFn
                )
                .executeAsList()
        }
    }

    /**
     * Returns the given decisions that appear as some record's startingDecision. Records whose
     * startingDecision is null are dropped.
     */
    suspend fun getEpisodeDecisionsFromList(decisions: Set<String>): Set<String> {
        if (decisions.isEmpty()) return setOf()

        return withContext(dataDataStoreImpl.readDispatcher) {
            dataDataStoreImpl.dbRef.missionProgressRecordQueries
                .selectInStartingDecision(
                    decisions,
                    recordMapFn
                )
                .executeAsList()
                .mapNotNull { it.startingDecision }
                .toSet()
        }
    }

    /**
     * Runs one query per requested scene. The "%scene%" pattern is a substring match on the joined
     * column, so each matched row is then checked for the exact scene.
     */
    suspend fun getCompletedScenesFromList(queryScenes: Set<String>): Set<String> {
        if (queryScenes.isEmpty()) return setOf()

        return withContext(dataDataStoreImpl.readDispatcher) {
            // Finds candidate rows with a LIKE match, then keeps a scene only if some row's split
            // set holds that exact name. For example, querying "a1" can match a row holding only
            // "a11", but contains("a1") is false for that row, so "a1" is not returned. The exact
            // check also discards rows matched because "%" or "_" in a scene name acts as a LIKE
            // wildcard.
            queryScenes.filter { queryScene ->
                dataDataStoreImpl.dbRef.missionProgressRecordQueries
                    .selectForScene(
                        "%$queryScene%",
                        recordMapFn
                    )
                    .executeAsList()
                    .any { it.scenesEverCompleted.contains(queryScene) }
            }.toSet()
        }
    }

    /**
     * For an empty set this emits one empty list and then completes, so it never reacts to later
     * writes.
     */
    fun getMissionProgressRecordFlow(missionIdentifiers: Set<Identifier.NcsDocument>): Flow<List<GycMissionProgressRecord>> {
        return if (missionIdentifiers.isEmpty()) {
            flowOf(listOf())
        } else {
            dataDataStoreImpl.dbRef.missionProgressRecordQueries
                .selectIn(
                    missionIdentifiers.map { it.uri },
                    recordMapFn
                )
                .asFlow()
                .flowOn(dataDataStoreImpl.readDispatcher)
                .mapToList(dataDataStoreImpl.mapDispatcher)
                .distinctUntilChanged()
        }
    }

    suspend fun getMissionProgressRecord(missionIdentifier: Identifier.NcsDocument): GycMissionProgressRecord? {
        // executeAsOneOrNull returns null when no row matches and throws if more than one row
        // matches.
        return withContext(dataDataStoreImpl.readDispatcher) {
            dataDataStoreImpl.dbRef.missionProgressRecordQueries
                .selectValue(
                    missionIdentifier = missionIdentifier.uri,
                    mapper = recordMapFn
                )
                .executeAsOneOrNull()
        }
    }

    /**
     * Emits null while no row exists for the identifier, then the mapped record once one is
     * written. Here mapToOneOrNull maps on the read dispatcher, not on the map dispatcher.
     */
    fun getMissionProgressRecordFlow(missionIdentifier: Identifier.NcsDocument): Flow<GycMissionProgressRecord?> {
        return dataDataStoreImpl.dbRef.missionProgressRecordQueries
            .selectValue(
                missionIdentifier = missionIdentifier.uri,
                mapper = recordMapFn
            )
            .asFlow()
            .flowOn(dataDataStoreImpl.readDispatcher)
            .mapToOneOrNull(dataDataStoreImpl.readDispatcher)
            .distinctUntilChanged()
    }
}
