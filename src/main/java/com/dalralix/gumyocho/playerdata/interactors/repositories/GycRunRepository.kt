/*
 * Stores run records in the SQLDelight database held by DataStoreImpl and reads them back. It
 * converts between stored columns (epoch seconds, whole seconds, millimeters, kilojoules, protobuf
 * blobs) and the model types. Three row-mapper lambdas build full records, lighter list items or
 * bare sync items, and each query method passes one of them. Reads run on readDispatcher and
 * writes on writeDispatcher; the Flow variants re-run their query when SQLDelight reports a table
 * change, map rows on mapDispatcher and drop equal consecutive results. Sync support is kept in
 * two places: per-row server ID, version and change flags, and a JSON queue of server IDs to
 * delete held in the key-value repository under "PlayerRuns"/"idsToDelete". The statistics methods
 * compute sums and averages over a start-time range, and pace is computed separately by
 * selectSumsPace.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.dalralix.gumyocho.core.generateRandomId
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.playerdata.EventType
import com.dalralix.gumyocho.models.playerdata.GycRunEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecordListItem
import com.dalralix.gumyocho.models.playerdata.GycRunRecordSyncItem
import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation
import com.dalralix.gumyocho.models.playerdata.GycStatisticsGraphData
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.EnergyUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.models.units.toEnergy
import com.dalralix.gumyocho.playerdata.minimumMusicClipEventLength
import com.dalralix.gumyocho.playerdata.sanitized
import com.dalralix.gumyocho.playerdatastore.DataStoreImpl
import kotlin.ranges.OpenEndRange
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.protobuf.ProtoBuf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Interactor for `PlayerRuns` database section.
 */
class GycRunRepository : KoinComponent, HasDataStore {

    /**
     * Injected lazily through Koin on first use. It provides dbRef, the read, write and map
     * dispatchers, and doWithTransaction, which every method below depends on.
     */
    override val dataDataStoreImpl by inject<DataStoreImpl>()

    /**
     * Holds the deletion queue of server IDs as a serialized string value under the "PlayerRuns"
     * section.
     */
    internal val keyValueRepository by inject<GycKeyValueRepository>()
    /**
     * Encodes and decodes the deletion queue between List<Long> and JSON text.
     */
    internal val json by inject<Json>()

    /**
     * Maps a full row to a GycRunRecord. SQLDelight passes columns to this lambda by position, so
     * the parameter order must match the column order of selectValue and selectServerValue. A null
     * or empty blob becomes an empty list, so it is never passed to the decoder. Music events
     * shorter than minimumMusicClipEventLength are also dropped here on read, not only on insert.
     * Events of any other type are kept whatever their length.
     */
    private val recordMapFn = {
        localId: String,
        serverId: Long?,
        serverVersion: String?,
        hasLocalChanges: Boolean,
        firstMissionIdentifier: String,
        successfulChases: Int,
        materials: Int,
        supplies: Int,
        runStartedSeconds: Long,
        runEndedSeconds: Long,
        unpausedSeconds: Long,
        distanceMillimeters: Long?,
        steps: Int?,
        activeEnergyKj: Double?,
        shareUsername: Boolean?,
        hasUsernameLocalChanges: Boolean?,
        locationBytes: ByteArray?,
        eventBytes: ByteArray?
    ->
        val firstMissionId = Identifier.NcsDocument(firstMissionIdentifier)
        val runStarted = Instant.fromEpochSeconds(runStartedSeconds)
        val runEnded = Instant.fromEpochSeconds(runEndedSeconds)
        val unpausedDuration = unpausedSeconds.toDuration(DurationUnit.SECONDS)
        val distance = distanceMillimeters?.toDistance(DistanceUnit.MILLIMETERS)
        val activeEnergy = activeEnergyKj?.toEnergy(EnergyUnit.KILOJOULE)
        val locations = locationBytes?.takeIf { it.isNotEmpty() }?.let { bytes ->
            ProtoBuf.decodeFromByteArray<List<GycRunRouteLocation>>(bytes)
        } ?: emptyList()

        val events = eventBytes?.takeIf { it.isNotEmpty() }?.let { bytes ->
            ProtoBuf.decodeFromByteArray<List<GycRunEventRecord>>(bytes)
        }?.filter { event ->
            // Filter out music clips shorter than the minimum clip length
            event.type !== EventType.Music || (event.end.time - event.start.time) >= minimumMusicClipEventLength
        } ?: emptyList()

        GycRunRecord(
            localId = localId,
            serverId = serverId,
            serverVersion = serverVersion,
            hasLocalChanges = hasLocalChanges,
            firstMissionIdentifier = firstMissionId,
            successfulChases = successfulChases,
            materials = materials,
            supplies = supplies,
            runStarted = runStarted,
            runEnded = runEnded,
            unpausedDuration = unpausedDuration,
            distance = distance,
            steps = steps,
            activeEnergy = activeEnergy,
            shareUsername = shareUsername,
            hasUsernameLocalChanges = hasUsernameLocalChanges,
            locations = locations,
            events = events
        )
    }

    /**
     * Maps a row for list screens, without the reward counts, energy, preferences or blobs, so
     * list queries skip decoding protobuf data. Parameters are positional and must match the
     * column order of the selectAllForList, selectInForList, selectRowsForList and
     * selectValueForList queries.
     */
    private val listRecordMapFn = {
        localId: String,
        serverId: Long?,
        serverVersion: String?,
        hasLocalChanges: Boolean,
        firstMissionIdentifier: String,
        runStartedSeconds: Long,
        runEndedSeconds: Long,
        unpausedSeconds: Long,
        distanceMillimeters: Long?,
        steps: Int?,
    ->
        val firstMissionId = Identifier.NcsDocument(firstMissionIdentifier)
        val runStarted = Instant.fromEpochSeconds(runStartedSeconds)
        val runEnded = Instant.fromEpochSeconds(runEndedSeconds)
        val unpausedDuration = unpausedSeconds.toDuration(DurationUnit.SECONDS)
        val distance = distanceMillimeters?.toDistance(DistanceUnit.MILLIMETERS)

        GycRunRecordListItem(
            localId = localId,
            serverId = serverId,
            serverVersion = serverVersion,
            hasLocalChanges = hasLocalChanges,
            firstMissionIdentifier = firstMissionId,
            runStarted = runStarted,
            runEnded = runEnded,
            unpausedDuration = unpausedDuration,
            distance = distance,
            steps = steps
        )
    }

    /**
     * Maps only the four columns that sync needs to compare local and server state.
     */
    private val syncRecordMapFn = {
        localId: String,
        serverId: Long?,
        serverVersion: String?,
        hasLocalChanges: Boolean
    ->
        GycRunRecordSyncItem(
            localId = localId,
            serverId = serverId,
            serverVersion = serverVersion,
            hasLocalChanges = hasLocalChanges
        )
    }

    /**
     * Insert a record into the database.
     */
    private fun insert(record: GycRunRecord): String {
        // An empty localId gets a fresh random ID, and a non-empty one is stored as given. The
        // return value is therefore the ID actually written, which callers need when they passed
        // an empty one.
        val localId = record.localId.ifEmpty { generateRandomId() }

        // Instants and the duration are cut to whole seconds and distance to whole millimeters, so
        // an unpaused duration of 90.7 s is stored as 90. Short music clips are filtered out
        // before the emptiness check, so a list that holds only such clips is stored as null
        // rather than as an encoded empty list. Location and event lists are protobuf-encoded and
        // passed through sanitized before storage.
        dataDataStoreImpl.dbRef.runRecordQueries.insert(
            localId = localId,
            serverId = record.serverId,
            serverVersion = record.serverVersion,
            hasLocalChanges = record.hasLocalChanges,
            firstMissionIdentifier = record.firstMissionIdentifier.uri,
            successfulChases = record.successfulChases,
            materials = record.materials,
            supplies = record.supplies,
            runStarted = record.runStarted.epochSeconds,
            runEnded = record.runEnded.epochSeconds,
            unpausedDuration = record.unpausedDuration.inWholeSeconds,
            distance = record.distance?.inWholeMillimeters,
            steps = record.steps,
            activeEnergyKj = record.activeEnergy?.toDouble(EnergyUnit.KILOJOULE),
            shareUsername = record.shareUsername,
            hasUsernameLocalChanges = record.hasUsernameLocalChanges,
            locations = record.locations?.takeIf { it.isNotEmpty() }
                ?.let { ProtoBuf.encodeToByteArray(it) }?.sanitized(),
            events = record.events
                ?.filter { event ->
                    // Filter out music clips shorter than the minimum clip length
                    event.type !== EventType.Music || (event.end.time - event.start.time) >= minimumMusicClipEventLength
                }
                ?.takeIf { it.isNotEmpty() }
                ?.let { ProtoBuf.encodeToByteArray(it) }?.sanitized()
        )

        // Returned so setRunRecord and setRunRecords can report the stored ID.
        return localId
    }

    // region Sync

    /**
     * Number of records in the database.
     */
    internal suspend fun countRunRecords(): Long = withContext(dataDataStoreImpl.readDispatcher) {
        // Counts by fetching every sync row with the query's default mapper and taking the list
        // size.
        dataDataStoreImpl.dbRef.runRecordQueries.selectAllForSync().executeAsList().size.toLong()
    }

    /**
     * Get all records that are needed for syncing.
     */
    internal suspend fun getRunRecordsForSync(): List<GycRunRecordSyncItem> =
        withContext(dataDataStoreImpl.readDispatcher) {
            // Returns one sync item per stored record, in the order that selectAllForSync
            // produces.
            dataDataStoreImpl.dbRef.runRecordQueries.selectAllForSync(syncRecordMapFn).executeAsList()
        }

    /**
     * Getting a set of server IDs to delete.
     */
    internal suspend fun getRunServerIdsToDelete(): List<Long> = keyValueRepository.getValue(
        "PlayerRuns",
        "idsToDelete",
        { json.decodeFromString<List<Long>>(it) },
        emptyList<Long>()
    ) ?: emptyList()

    /**
     * Add a set of server IDs to delete.
     */
    suspend fun addDeletionServerIds(deletionIds: Set<Long>) {
        // An empty set returns at once, so the stored queue is neither read nor rewritten.
        if (deletionIds.isEmpty()) return

        // The read of the current queue and the write of the merged queue happen inside the same
        // writeDispatcher block.
        withContext(dataDataStoreImpl.writeDispatcher) {
            // getRunServerIdsToDelete decodes the stored JSON list and falls back to an empty list
            // when no value is stored.
            val existingDeletionIds = getRunServerIdsToDelete()
            // The union is a set, so duplicates collapse: for example, a stored [3, 5] plus {5, 7}
            // becomes {3, 5, 7}. The set is written as a JSON array, which decodes back as
            // List<Long>.
            val updatedDeletionIds = existingDeletionIds.union(deletionIds)

            keyValueRepository.setValue(
                "PlayerRuns",
                "idsToDelete",
                updatedDeletionIds,
                { json.encodeToString(it) }
            )
        }
    }

    /**
     * Remove server IDs from the deletion queue.
     */
    internal suspend fun removeDeletionServerIds(serverIds: Set<Long>) {
        // An empty set leaves the stored queue untouched.
        if (serverIds.isEmpty()) return

        withContext(dataDataStoreImpl.writeDispatcher) {
            val existingDeletionIds = getRunServerIdsToDelete()
            // Removes only the matching IDs: for example, [3, 5, 7] minus {5, 9} gives [3, 7]. IDs
            // that are not queued are ignored, but the queue is written back even when nothing
            // changed.
            val updatedDeletionIds = existingDeletionIds - serverIds

            keyValueRepository.setValue(
                "PlayerRuns",
                "idsToDelete",
                updatedDeletionIds,
                { json.encodeToString(it) }
            )
        }
    }

    /**
     * Writes the server ID, server version and local-change flag onto the row with localId. The
     * other columns are left as they are.
     */
    internal suspend fun updateSyncMetadata(
        localId: String,
        serverId: Long,
        serverVersion: String,
        hasLocalChanges: Boolean
    ) {
        // Runs on the write dispatcher like the other mutations.
        withContext(dataDataStoreImpl.writeDispatcher) {
            dataDataStoreImpl.dbRef.runRecordQueries.updateSyncMetadata(
                serverId = serverId,
                serverVersion = serverVersion,
                hasLocalChanges = hasLocalChanges,
                localId = localId
            )
        }
    }

    /**
     * Get all records that are needed for syncing RacePrefs.
     */
    internal suspend fun getRunRecordsForRacePrefSync(): List<RunRacePrefSync> =
        withContext(dataDataStoreImpl.readDispatcher) {
            // Each row becomes a RunRacePrefSync. requireNotNull throws IllegalArgumentException
            // if any row has a null serverId, and that fails the whole read rather than skipping
            // the row.
            dataDataStoreImpl.dbRef.runRecordQueries.selectAllForRacePrefUpdate { localId, serverId, prefs ->
                RunRacePrefSync(
                    localId = localId,
                    serverId = requireNotNull(serverId),
                    shareUsername = prefs
                )
            }.executeAsList()
        }

    /**
     * Carries the local ID, the non-null server ID and the share-username value of one record.
     */
    class RunRacePrefSync(
        val localId: String,
        val serverId: Long,
        val shareUsername: Boolean,
    )

    // endregion Sync

    /**
     * Deletes a run record from the database.
     */
    suspend fun deleteRecord(localId: String): Unit = withContext(dataDataStoreImpl.writeDispatcher) {
        /**
         * Removes only the local row. The record's server ID is not added to the deletion queue;
         * that is done through addDeletionServerIds.
         */
        dataDataStoreImpl.dbRef.runRecordQueries.deleteValue(localId)
    }

    /**
     * Deletes run records from the database.
     */
    suspend fun deleteRecords(localIds: Set<String>) {
        // An empty set skips the query, so no statement with an empty ID list is run.
        if (localIds.isEmpty()) return

        withContext(dataDataStoreImpl.writeDispatcher) {
            // Deletes every row whose localId is in the set; IDs with no matching row have no
            // effect.
            dataDataStoreImpl.dbRef.runRecordQueries.deleteValues(localIds)
        }
    }

    /**
     * Insert a single new run record into the database.
     */
    suspend fun setRunRecord(record: GycRunRecord): String =
        withContext(dataDataStoreImpl.writeDispatcher) {
            // Returns the localId that insert stored, which is generated when the record's own
            // localId was empty.
            insert(record)
        }

    /**
     * Insert multiple new run records into the database.
     */
    suspend fun setRunRecords(records: Collection<GycRunRecord>): List<String> {
        // An empty collection returns an empty list without opening a transaction.
        if (records.isEmpty()) return emptyList()

        // All inserts share one transaction, and the returned IDs follow the iteration order of
        // records.
        return dataDataStoreImpl.doWithTransaction {
            records.map(::insert)
        }
    }

    /**
     * Update a record's race-specific preferences in the database.
     *
     * By default the change is flagged in has_username_local_changes.
     */
    suspend fun updateRacePreferences(
        localId: String,
        shareUsername: Boolean?,
        hasUsernameLocalChanges: Boolean = true,
    ) {
        // Sets shareUsername, which may be null, together with the change flag. A caller passes
        // hasUsernameLocalChanges = false to store the value without flagging it as a local
        // change.
        withContext(dataDataStoreImpl.writeDispatcher) {
            dataDataStoreImpl.dbRef.runRecordQueries.updateShareUsername(
                shareUsername = shareUsername,
                hasUsernameLocalChanges = hasUsernameLocalChanges,
                localId = localId
            )
        }
    }

    /**
     * Get a record from the database.
     */
    suspend fun getRunRecordListItem(localId: String): GycRunRecordListItem? =
        withContext(dataDataStoreImpl.readDispatcher) {
            // Returns null when no row has this localId.
            dataDataStoreImpl.dbRef.runRecordQueries.selectValueForList(localId = localId, listRecordMapFn)
                .executeAsOneOrNull()
        }

    /**
     * Get a record from the database.
     */
    suspend fun getRunRecordSyncItem(localId: String): GycRunRecordSyncItem? =
        withContext(dataDataStoreImpl.readDispatcher) {
            // Returns null when no row has this localId.
            dataDataStoreImpl.dbRef.runRecordQueries.selectValueForSync(localId = localId, syncRecordMapFn)
                .executeAsOneOrNull()
        }

    /**
     * Get local run record sync items from the database.
     */
    suspend fun getRunRecordsSyncItem(localIds: Set<String>): List<GycRunRecordSyncItem> {
        // An empty set returns an empty list without running the query.
        if (localIds.isEmpty()) return emptyList()
        return withContext(dataDataStoreImpl.readDispatcher) {
            // Results come back in query order, not in the order of localIds.
            dataDataStoreImpl.dbRef.runRecordQueries.selectInForSync(localIds, syncRecordMapFn).executeAsList()
        }
    }

    /**
     * Get a record from the database.
     */
    suspend fun getRunRecord(localId: String): GycRunRecord? = withContext(dataDataStoreImpl.readDispatcher) {
        // Decodes the full row, including its location and event blobs. The Flow overload below
        // emits the same record, or null, again each time the table changes.
        dataDataStoreImpl.dbRef.runRecordQueries.selectValue(localId = localId, recordMapFn)
            .executeAsOneOrNull()
    }

    /**
     * Get a record Flow from the database.
     */
    fun getRunRecordFlow(localId: String): Flow<GycRunRecord?> =
        dataDataStoreImpl.dbRef.runRecordQueries.selectValue(localId = localId, recordMapFn)
            .asFlow()
            .flowOn(dataDataStoreImpl.readDispatcher)
            .mapToOneOrNull(dataDataStoreImpl.mapDispatcher)
            .distinctUntilChanged()

    /**
     * Get a record from the database.
     */
    suspend fun getRunRecord(serverId: Long): GycRunRecord? = withContext(dataDataStoreImpl.readDispatcher) {
        // Looks the record up by server ID instead of local ID and returns null when there is no
        // match.
        dataDataStoreImpl.dbRef.runRecordQueries.selectServerValue(
            serverId = serverId,
            recordMapFn
        ).executeAsOneOrNull()
    }

    /**
     * Get a record Flow from the database.
     */
    fun getRunRecordFlow(serverId: Long): Flow<GycRunRecord?> =
        dataDataStoreImpl.dbRef.runRecordQueries.selectServerValue(serverId = serverId, recordMapFn)
            .asFlow()
            .flowOn(dataDataStoreImpl.readDispatcher)
            .mapToOneOrNull(dataDataStoreImpl.mapDispatcher)
            .distinctUntilChanged()

    /**
     * Get a list of run records from the database.
     */
    suspend fun getRunRecords(): List<GycRunRecordListItem> = withContext(dataDataStoreImpl.readDispatcher) {
        // Returns every record as a list item. The matching Flow overload emits a new list on each
        // table change and skips one that is equal to the last.
        dataDataStoreImpl.dbRef.runRecordQueries.selectAllForList(listRecordMapFn).executeAsList()
    }

    /**
     * Get a list Flow of run records from the database.
     */
    fun getRunRecordsFlow(): Flow<List<GycRunRecordListItem>> =
        dataDataStoreImpl.dbRef.runRecordQueries.selectAllForList(listRecordMapFn)
            .asFlow()
            .flowOn(dataDataStoreImpl.readDispatcher)
            .mapToList(dataDataStoreImpl.mapDispatcher)
            .distinctUntilChanged()

    /**
     * Get a list of run records from the database.
     */
    suspend fun getRunRecords(ids: Collection<String>): List<GycRunRecordListItem> {
        // An empty collection returns an empty list without running the query.
        if (ids.isEmpty()) return emptyList()

        return withContext(dataDataStoreImpl.readDispatcher) {
            // Fetches list items for the given IDs in whatever order the query returns them.
            val records = dataDataStoreImpl.dbRef.runRecordQueries.selectInForList(ids, listRecordMapFn)
                .executeAsList()
            // Keep the order of the requested ids
            val order = ids.withIndex().associate { it.value to it.index }
            // Sorts by each ID's position in ids: for ids ["b", "a"] the map is {b: 0, a: 1}, so b
            // comes first. With a duplicated ID, associate keeps its last index. IDs with no row
            // are simply missing from the result.
            records.sortedWith(compareBy { order[it.localId] })
        }
    }

    /**
     * Get a list of run records Flow from the database.
     */
    fun getRunRecordsFlow(ids: Collection<String>): Flow<List<GycRunRecordListItem>> {
        // An empty collection gives a flow that emits one empty list and then completes, unlike
        // the query flows, which keep emitting.
        if (ids.isEmpty()) return flowOf(emptyList())

        return dataDataStoreImpl.dbRef.runRecordQueries.selectInForList(ids, listRecordMapFn)
            .asFlow()
            .flowOn(dataDataStoreImpl.readDispatcher)
            .mapToList(dataDataStoreImpl.mapDispatcher)
            .distinctUntilChanged()
            .map { records ->
                // Keep the order of the requested ids
                val order = ids.withIndex().associate { it.value to it.index }
                // Each emitted list is re-sorted to the order of the requested ids, as in the
                // suspend overload.
                records.sortedWith(compareBy { order[it.localId] })
            }
    }

    /**
     * Get a list of run records from the database.
     */
    suspend fun getRunRecords(
        limit: Int,
        offset: Int,
    ): List<GycRunRecordListItem> = withContext(dataDataStoreImpl.readDispatcher) {
        // Converts limit and offset to Long for the query. Row order, and so which rows a page
        // holds, is set by selectRowsForList.
        dataDataStoreImpl.dbRef.runRecordQueries.selectRowsForList(limit.toLong(), offset.toLong(), listRecordMapFn)
            .executeAsList()
    }

    /**
     * Get a list Flow of run records from the database.
     */
    fun getRunRecordsFlow(
        limit: Int,
        offset: Int,
    ): Flow<List<GycRunRecordListItem>> =
        dataDataStoreImpl.dbRef.runRecordQueries.selectRowsForList(limit.toLong(), offset.toLong(), listRecordMapFn)
            .asFlow()
            .flowOn(dataDataStoreImpl.readDispatcher)
            .mapToList(dataDataStoreImpl.mapDispatcher)
            .distinctUntilChanged()

    /**
     * Get the oldest Run Record start date.
     */
    suspend fun selectOldestRunStart(): Instant? = withContext(dataDataStoreImpl.readDispatcher) {
        // A null result from the query mapper becomes epoch second 0. The Flow variant below maps
        // null to Instant.DISTANT_PAST instead, so the two can return different values for the
        // same data.
        dataDataStoreImpl.dbRef.runRecordQueries.selectOldestStart { Instant.fromEpochSeconds(it ?: 0L) }
            .executeAsOneOrNull()
    }

    /**
     * Get the oldest Run Record start date Flow.
     */
    fun selectOldestRunStartFlow(): Flow<Instant?> =
        dataDataStoreImpl.dbRef.runRecordQueries.selectOldestStart { it?.let(Instant.Companion::fromEpochSeconds) ?: Instant.DISTANT_PAST }
            .asFlow()
            .flowOn(dataDataStoreImpl.readDispatcher)
            .mapToOneOrNull(dataDataStoreImpl.mapDispatcher)
            .distinctUntilChanged()

    /**
     * Select Sums from the database.
     */
    suspend fun selectSums(range: OpenEndRange<Instant>): GycStatisticsGraphData.GycStatisticsSegment = withContext(dataDataStoreImpl.readDispatcher) {
        // Both range bounds are cut to whole seconds, and the query receives them as plain
        // numbers. Sums are in millimeters, seconds and kilojoules; averages are per run, and both
        // paces are left to selectSumsPace.
        dataDataStoreImpl.dbRef.runRecordQueries.selectSums(
            startedMin = range.start.epochSeconds,
            startedMax = range.endExclusive.epochSeconds,
            mapper = { count, distanceMillimeters, unpausedSeconds, steps, activeEnergyKiloJoules, successfulChases, supplies ->
                val runs = count.coerceAtLeast(1)
                val distance = (distanceMillimeters ?: 0.0).toLong().toDistance(DistanceUnit.MILLIMETERS)
                val duration = (unpausedSeconds ?: 0L).toDuration(DurationUnit.SECONDS)
                val activeEnergy = (activeEnergyKiloJoules ?: 0.0).toEnergy(EnergyUnit.KILOJOULE)
                GycStatisticsGraphData.GycStatisticsSegment(
                    count = count,
                    range = range,
                    distanceSum = distance,
                    distanceAvg = distance / runs.toInt(),
                    durationSum = duration,
                    durationAvg = duration / runs.toInt(),
                    stepsSum = (steps ?: 0.0).toLong(),
                    stepsAvg = (steps ?: 0.0) / runs,
                    energySum = activeEnergy,
                    energyAvg = activeEnergy / runs.toInt(),
                    successfulChaseSum = successfulChases ?: 0,
                    successfulChaseAvg = (successfulChases ?: 0).toDouble() / runs,
                    suppliesSum = supplies ?: 0,
                    suppliesAvg = (supplies ?: 0).toDouble() / runs,
                    pace = Pace.ZERO,
                    paceAvg = Pace.ZERO,
                )
            }
        ).executeAsOne()
    }

    /**
     * Get pace from run records between [range]: the pace of the distance and duration sums, and
     * the pace of the per-record averages. Both are zero when there are no records or a sum is
     * zero.
     */
    suspend fun selectSumsPace(range: OpenEndRange<Instant>): Pair<Pace, Pace> = withContext(dataDataStoreImpl.readDispatcher) {
        // Reads one distance and duration pair per record in the range. A null distance counts as
        // 0, but the record still counts toward the average.
        val records = dataDataStoreImpl.dbRef.runRecordQueries
            .selectForPace(
                startedMin = range.start.epochSeconds,
                startedMax = range.endExclusive.epochSeconds,
            ) { distance, duration -> (distance ?: 0L) to duration }.executeAsList()
        // With no records, both paces are zero and no division happens.
        if (records.isEmpty()) {
            return@withContext Pair(Pace.ZERO, Pace.ZERO)
        }
        // Adds up distances and durations: for example, 5,000,000 mm in 1,800 s plus 3,000,000 mm
        // in 1,200 s gives 8,000,000 mm in 3,000 s.
        val (distanceSum, durationSum) = records.fold(Pair(0L, 0L)) { acc, value ->
            Pair(
                acc.first + value.first,
                acc.second + value.second
            )
        }.let {
            // If either sum is zero, the whole block returns two zero paces, so no Pace is built
            // from a zero distance or duration.
            if (it.first == 0L || it.second == 0L) {
                return@withContext Pair(Pace.ZERO, Pace.ZERO)
            }
            // The sums pass through unchanged when both are non-zero.
            it
        }
        // Counts every row, including those whose distance was null. In the example above the
        // count is 2, so the averages are 1,500 s over 4,000,000 mm, the same ratio as the sums.
        val count = records.size

        // The second pace is built from the per-record averages of duration and distance.
        Pair(
            Pace(
                duration = durationSum.toDuration(DurationUnit.SECONDS),
                distance = distanceSum.toDistance(DistanceUnit.MILLIMETERS)
            ),
            Pace(
                duration = durationSum.toDuration(DurationUnit.SECONDS) / count,
                distance = distanceSum.toDistance(DistanceUnit.MILLIMETERS) / count
            )
        )
    }

}
