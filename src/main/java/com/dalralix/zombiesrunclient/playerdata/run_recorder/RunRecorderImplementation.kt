/*
 * Keeps an in-progress run in the local database so that it survives a crash, and turns leftover
 * records back into saved runs. start() inserts one record on the database scheduler and then
 * drives a shared tick every DATA_SAVE_INTERVAL seconds. On each tick, buffered events and
 * locations are flushed, and the record's metrics are rewritten from the live RunState. pause()
 * and resume() only gate the metric rewrite. stop() ends the subscriptions and deletes every
 * record, so a record normally remains only when stop was not reached. recoverRuns rebuilds each
 * remaining record into a Run, hands it to the RunsController and then deletes it.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder

import android.location.Location
import android.util.Log

import com.dalralix.gameengine.GamePlayableMission
import com.dalralix.gameengine.RunRecorder
import com.dalralix.gameengine.data.Run
import com.dalralix.gameengine.data.RunMetricsSnapshot
import com.dalralix.gameengine.data.RunRoute
import com.dalralix.gameengine.data.RunSummary
import com.dalralix.gameengine.data.events.Event
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Distance
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Steps
import com.dalralix.gameengine.tracking.PersonalBestKeeper
import com.dalralix.gameengine.tracking.RunState
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.data.events.ClipEvent
import com.dalralix.zombiesrunclient.data.events.MissionEvent
import com.dalralix.zombiesrunclient.data.events.MissionPlayRunEventSnapshot
import com.dalralix.zombiesrunclient.engineinterface.ZombieRunSummaryGenerator
import com.dalralix.zombiesrunclient.playerdata.NewPlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.EventRecord
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.LocationRecord
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.PersonalBestsRecord
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.RunRecorderRecord
import com.dalralix.zombiesrunclient.playerdata.runs.RunsController
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor

import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.TimeUnit

class RunRecorderImplementation(private val database: NewPlayerDatabase) : RunRecorder() {

    companion object {

        const val DATA_SAVE_INTERVAL = 10L // seconds
        private const val TAG = "RunRecorder"

        /**
         * Runs asynchronously on the database scheduler and returns before any record is handled.
         * Each record is either deleted outright for having no events, or rebuilt into a Run,
         * saved through the controller and then deleted.
         */
        fun recoverRuns(database: NewPlayerDatabase, controller: RunsController) {
            // The database is read and cleaned off the main thread, which Room refuses
            Single.fromCallable {
                database.runRecorderDao().fetchAll()
            }.subscribeOn(ZrSchedulers.db())
                    .dropBreadcrumb()
                    .subscribe({
                        for (runRecord in it) {
                            // A record with no events has nothing to rebuild a run from, so it is
                            // dropped even when it still holds locations.
                            if (runRecord.events.isEmpty()) {
                                Log.i(TAG, "Removing record with 0 events and ${runRecord.locations.size} locations")
                                database.runRecorderDao().deleteRunRecord(runRecord.runRecorderRecord)
                                continue
                            }
                            val eventRecords = runRecord.events
                            val runRecorderEvents = eventRecords
                                    .map { it.toEvent() }
                                    .toMutableList()
                            // Sorting by start time makes the first and last ClipEvent of each
                            // mission, picked below, the earliest-starting and latest-starting
                            // ones.
                            if (runRecorderEvents.size > 1) {
                                runRecorderEvents.sortBy { it.startTime.date }
                            }
                            // possibleRuns keeps each mission code in the order its first
                            // ClipEvent appears. possibleCompletedRuns maps a mission identifier
                            // to its MissionEvent; because the list is sorted, a later-starting
                            // MissionEvent for the same identifier replaces an earlier one.
                            val possibleRuns = arrayListOf<String>()
                            val possibleCompletedRuns = mutableMapOf<String, MissionEvent>()
                            for (evRecord in runRecorderEvents) {
                                if (evRecord is ClipEvent) {
                                    if (!possibleRuns.contains(evRecord.missionCode)) {
                                        possibleRuns.add(evRecord.missionCode)
                                        continue
                                    }
                                }
                                if (evRecord is MissionEvent) {
                                    possibleCompletedRuns[evRecord.missionIdentifier] = evRecord
                                }
                            }

                            // Each mission that played clips but has no MissionEvent gets a
                            // synthetic MissionPlayRunEventSnapshot spanning its clips. For
                            // example, clips for one code running 0–5 and 5–12 minutes, with no
                            // MissionEvent, yield a snapshot from 0 to 12.
                            val manuallyEndingevents = arrayListOf<Event>()
                            for (events in possibleRuns) {
                                val event = possibleCompletedRuns[events]
                                if (event == null) {
                                    val clipEvents = runRecorderEvents.filter { runEvent -> runEvent is ClipEvent && runEvent.missionCode == events }
                                    if (clipEvents.isEmpty()) {
                                        // No ClipEvents associated to our "event", how did they got here ?
                                        continue
                                    }
                                    val event = clipEvents.first()
                                    val lastEvent = clipEvents.last()
                                    val startTime = event.startTime
                                    val endTime = lastEvent.endTime
                                    manuallyEndingevents.add(MissionPlayRunEventSnapshot(startTime, endTime,
                                            false, 0, events, null))
                                }
                            }
                            // When nothing was synthesized, runEvents stays the sorted list.
                            // Otherwise a copy receives the extra snapshots and is sorted again,
                            // so they sit among the clips by start time.
                            var runEvents = runRecorderEvents
                            if (manuallyEndingevents.isNotEmpty()) {
                                runEvents = runEvents.toMutableList()
                                (runEvents as MutableList<Event>).addAll(manuallyEndingevents)
                                if (runEvents.size > 1) {
                                    runEvents.sortBy { it.startTime.date }
                                }
                            }
                            // Each getter builds its value from the recovered record when it is
                            // called; nothing is computed up front.
                            val run = object : Run {

                                override fun getEvents(): List<Event> = runEvents

                                override fun getMetrics(): RunMetricsSnapshot {
                                    val totalDistance: Distance = Distance(runRecord.runRecorderRecord.totalDistance)
                                    val totalSteps: Steps? = runRecord.runRecorderRecord.totalSteps?.let { Steps(it.toDouble()) }
                                    // The !! makes a record stored without a start date throw
                                    // here, and also in the log line below.
                                    val startDate = runRecord.runRecorderRecord.startDate!!
                                    // Without a stored end date, fall back to the last event's end, then to the start date
                                    val endDate = runRecord.runRecorderRecord.endDate
                                            ?: if (runEvents.isNotEmpty()) runEvents.last().endTime.date.time else startDate
                                    return RunMetricsSnapshot(
                                            Date(startDate),
                                            Date(endDate),
                                            runRecord.runRecorderRecord.elapsedTime,
                                            totalDistance,
                                            totalSteps,
                                            null,
                                            runRecord.runRecorderRecord.personalBests?.best1kmTime?.toInt(),
                                            runRecord.runRecorderRecord.personalBests?.best1miTime?.toInt(),
                                            runRecord.runRecorderRecord.personalBests?.best5kmTime?.toInt(),
                                            runRecord.runRecorderRecord.personalBests?.best10kmTime?.toInt(),
                                            runRecord.runRecorderRecord.personalBests?.bestHalfTime?.toInt(),
                                            runRecord.runRecorderRecord.personalBests?.bestMarathonTime?.toInt())
                                }

                                override fun getRoute(): RunRoute? {
                                    // A record saved without a location flow has no locations, so
                                    // the route it returns is empty.
                                    val locations = runRecord.locations.map { it.toLocation() }
                                    return RunRoute(locations)
                                }

                                override fun getSummary(): RunSummary {
                                    // Only the first played mission's id goes to the summary
                                    // generator, and it is null when no missions were stored. The
                                    // generator also receives the events from getEvents. A null
                                    // summary is replaced by an empty RunSummary, so a value is
                                    // always returned.
                                    val identifier = runRecord.runRecorderRecord.playableMissions.firstOrNull()?.missionId
                                    var summary = ZombieRunSummaryGenerator().create(identifier, events)
                                    if (summary == null) {
                                        Log.e(TAG, "ZombieRunSummaryGenerator returned a null Summary!")
                                        summary = RunSummary("", 0, 0, 0)
                                    }
                                    return summary
                                }
                            }

                            Log.i(TAG, "Recovering record ${runRecord.runRecorderRecord.entityId} " +
                                    "${Date(runRecord.runRecorderRecord.startDate!!)} " +
                                    "${runRecord.runRecorderRecord.totalDistance}")
                            // The delete runs only after saveRun returns; if saveRun throws, the
                            // record stays in the database.
                            controller.saveRun(run, runRecord.runRecorderRecord.playableMissions.toMutableList())
                            database.runRecorderDao().deleteRunRecord(runRecord.runRecorderRecord)
                        }
                    })
        }
    }

    /**
     * Starts true so that no metric snapshot is taken before start() has inserted the record; the
     * insert step then sets it to false.
     */
    private var isPaused = true

    // Recorded Data
    var startDate: Date? = null
    var endDate: Date? = null
    var elapsedTime: Double = 0.0
    /**
     * Set only after the inserted record has been read back. Event and location saves skip their
     * work while it, or its entityId, is null.
     */
    private var runRecorderRecord: RunRecorderRecord? = null

    /**
     * Refreshed on every unpaused tick from the RunState; populateRunRecord copies these fields
     * into the record.
     */
    var personalBests: Map<PersonalBestKeeper.PersonalBestType, Long> = mapOf()
    var playedMissions: List<SimpleGamePlayableMission> = listOf()

    // In memory caches
    val totalDistance = BehaviorProcessor.create<Double>()
    /**
     * These processors keep the newest distance and step count, so populateRunRecord can read
     * .value at any moment. Before the first emission, that value is null.
     */
    val totalSteps = BehaviorProcessor.create<Int>()

    /**
     * Holds the tick-driven event, location and metric subscriptions made in start(); stop()
     * clears it.
     */
    val disposables = CompositeDisposable()

    /**
     * Pausing only stops ticks from refreshing the snapshot fields and rewriting the record.
     * Events and locations go on being buffered and saved.
     */
    override fun pause() {
        isPaused = true
    }

    override fun resume() {
        isPaused = false
    }

    /// Deletes all run records in the database.
    private fun deleteAllRunRecords(): Completable {
        // Through the weak reference, the action does nothing if this recorder has already been
        // collected when the Completable runs.
        val weakSelf = WeakReference(this)
        return Completable.fromAction {
            weakSelf.get()?.let {
                it.database.runRecorderDao()?.deleteAllRunRecords()
            }
        }
    }

    override fun start(runState: RunState, missionList: List<GamePlayableMission>, locationChangeFlow: Flowable<Location>?, eventsChangeFlow: Flowable<List<Event>>) {
        this.startDate = runState.startDate

        // Subscribe to distanceTravelled + totalSteps on the RunState and save it in our caches.
        runState.distanceTravelled
                .toRxNullFiltered()
                .dropBreadcrumb()
                .subscribe(this.totalDistance)

        runState.totalSteps
                .toRxNullFiltered()
                .dropBreadcrumb()
                .subscribe(this.totalSteps)

        // The background callbacks below capture this weak reference, so they skip their work
        // rather than keep a discarded recorder alive.
        val weakSelf = WeakReference(this)

        // On the database scheduler, a fresh record is filled from the current fields, inserted
        // and read back with selectFirstRecord. That read relies on earlier records having been
        // removed by stop() or recoverRuns. Only then is recording unpaused. After this single
        // emission, the flow turns into a tick every DATA_SAVE_INTERVAL seconds. share() lets the
        // subscriptions below use one upstream while they stay subscribed, so the record is
        // inserted once.
        val runRecorderRecord = Single.fromCallable {
            var newRecord = RunRecorderRecord()
            weakSelf.get()?.let {
                it.populateRunRecord(newRecord)
                it.database.runRecorderDao().insertRunRecord(newRecord)
                newRecord = it.database.runRecorderDao().selectFirstRecord()
                it.runRecorderRecord = newRecord
                it.isPaused = false
            }
            return@fromCallable newRecord
        }.toFlowable().dropBreadcrumb()
                .subscribeOn(ZrSchedulers.db())
                .flatMap { Flowable.interval(DATA_SAVE_INTERVAL, TimeUnit.SECONDS) }
                .onBackpressureDrop()
                .share()

        // buffer uses the tick as its boundary, so events arriving between ticks come out as one
        // batch per tick. The nested lists are merged, empty batches are dropped, and the rest are
        // written on the database scheduler.
        disposables.add(
                eventsChangeFlow.buffer(runRecorderRecord)
                        .map { it.flatten() } // Flatten nested lists
                        .filter { it.isNotEmpty() }
                        .onBackpressureBuffer()
                        .observeOn(ZrSchedulers.db())
                        .dropBreadcrumb()
                        .subscribe {
                            saveNewEvents(it)
                        })
        // Without a location flow no locations are stored, and a recovered run gets an empty
        // route.
        if (locationChangeFlow != null) {
            disposables.add(
                    locationChangeFlow.buffer(runRecorderRecord)
                            .filter { it.isNotEmpty() }
                            .onBackpressureBuffer()
                            .observeOn(ZrSchedulers.db())
                            .dropBreadcrumb()
                            .subscribe {
                                saveNewLocations(it)
                            })
        }

        // Update stored metrics

        disposables.add(
                runRecorderRecord
                        .filter { !this.isPaused }
                        .doOnNext {
                            // Each unpaused tick takes a fresh snapshot. endDate becomes the
                            // current time, so a recovered run ends at the last tick that ran.
                            val currentInstance = weakSelf.get()
                            currentInstance?.let {
                                it.endDate = Date()
                                it.elapsedTime = runState.chronometer.elapsedTime

                                // Only the personal-best types for which the RunState returns a
                                // value are put into the map, so missing distances stay absent
                                // rather than zero.
                                val personalBests = mutableMapOf<PersonalBestKeeper.PersonalBestType, Long>()
                                for (type in PersonalBestKeeper.PersonalBestType.values()) {
                                    runState.getPersonalBestFor(type)?.let {
                                        personalBests[type] = it
                                    }
                                }
                                it.personalBests = personalBests

                                // Played missions are reduced to their identifier and played scene
                                // ids, the form kept in the stored record.
                                it.playedMissions = missionList.map { mission ->
                                    SimpleGamePlayableMission(mission.mission.identifier, mission.missionProgress.playedSceneIdentifiers)
                                }
                            }
                        }
                        .onBackpressureLatest()
                        .dropBreadcrumb()
                        .subscribe {
                            // Every tick we want to save the Run Record in case of a crash in the recording flow
                            weakSelf.get()?.let {
                                // Nothing is written until the insert step has set
                                // runRecorderRecord. After that, the same record object is
                                // refreshed in place and written back.
                                it.runRecorderRecord?.let { runRecorderRecord ->
                                    Log.d("RUNRECORDER", "saving RECORD:" +
                                            "${runRecorderRecord.entityId} $runRecorderRecord")
                                    it.populateRunRecord(runRecorderRecord)
                                    it.database.runRecorderDao().updateRunRecord(runRecorderRecord)
                                }
                            }
                        })
    }

    override fun stop() {
        isPaused = false
        // Clearing the subscriptions ends the ticks, so a batch still held by buffer is dropped
        // rather than saved.
        disposables.clear()

        // This removes every run record in the table, not only the one for this run.
        deleteAllRunRecords()
                .subscribeOn(ZrSchedulers.db())
                .dropBreadcrumb()
                .subscribe()
    }

    /**
     * Copies the in-memory snapshot into the record. Dates become epoch milliseconds through
     * Date.time and stay null when unset.
     */
    private fun populateRunRecord(runRecord: RunRecorderRecord) {
        runRecord.startDate = startDate?.time
        runRecord.endDate = endDate?.time
        runRecord.elapsedTime = elapsedTime
        runRecord.personalBests = PersonalBestsRecord(
                personalBests[PersonalBestKeeper.PersonalBestType.ONE_KM],
                personalBests[PersonalBestKeeper.PersonalBestType.ONE_MILE],
                personalBests[PersonalBestKeeper.PersonalBestType.FIVE_KM],
                personalBests[PersonalBestKeeper.PersonalBestType.TEN_KM],
                personalBests[PersonalBestKeeper.PersonalBestType.HALF_MARATHON],
                personalBests[PersonalBestKeeper.PersonalBestType.MARATHON])
        // A run with no distance emission yet is stored as 0.0, while steps stay null when the
        // RunState never reported any.
        runRecord.totalDistance = totalDistance.value ?: 0.0
        runRecord.totalSteps = totalSteps.value
        runRecord.playableMissions = playedMissions
    }

    private fun saveNewEvents(newEvents: List<Event>) {
        Log.d(TAG, "saving EVENTS:${runRecorderRecord?.entityId} size:${newEvents.size} $newEvents")
        runRecorderRecord?.entityId?.let { localID ->
            if (newEvents.isNotEmpty()) {
                // Events in the same batch with equal type, start game time and end game time are
                // reduced to the first one. Duplicates across batches are not checked.
                val eventRecords = newEvents.map { EventRecord(localID, it) }.distinctBy { "${it.eventType}::${it.startGameTime}::${it.endGameTime}"}
                if (eventRecords.isNotEmpty()) database.runRecorderDao().insertEvents(eventRecords)
            }
        }
    }

    private fun saveNewLocations(newLocations: List<Location>) {
        Log.d(TAG, "saving LOCATIONS:${runRecorderRecord?.entityId} size:${newLocations.size} $newLocations")

        runRecorderRecord?.entityId?.let { localID ->
            if (newLocations.isNotEmpty()) {
                // Fixes in one batch that share a timestamp keep only the first. Duplicates across
                // batches are not checked.
                val locRecords = newLocations.distinctBy { it.time }.map { LocationRecord(localID, it) }
                if (locRecords.isNotEmpty()) database.runRecorderDao().insertLocations(locRecords)
            }
        }
    }


}
