/*
 * Drives the player-data jobs end to end under Robolectric: the real interactors, repositories and
 * account client talk to an account server that each test starts on this machine. Before each
 * test, the server starts, the two zombielink URL properties point at its baseUrl and
 * startGumyocho builds the components that tests fetch with get. After each test, the Koin context
 * is stopped and the server shut down. Sync tests call migrateLoginAndSync, wait on
 * zombieLinkSyncState for Success or a Failure, and then check the local records and the server
 * side. One test also builds the old schema-25 database by hand and runs Zr11Migrator over it.
 */
package com.dalralix.gumyocho.playerdata

import android.content.Context
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import com.dalralix.gumyocho.models.playerdata.GycCountdownSettings
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.units.GameTime
import com.dalralix.gumyocho.playerdata.interactors.Failure
import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.playerdata.interactors.StatisticsInteractor
import com.dalralix.gumyocho.playerdata.interactors.Success
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycBaseRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycMissionProgressRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import com.dalralix.gumyocho.playerdata.migration.Zr11Migrator
import com.dalralix.gumyocho.playerdata.zombielink.NetworkState
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkApi
import com.dalralix.gumyocho.playerdata.zombielink.transport.base.toTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.toTransport
import com.dalralix.gumyocho.startGumyocho
import com.dalralix.gumyocho.throwUncaught
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.account.AccountServer

/**
 * The player-data jobs through the real interactors, store and account client, against the account server's
 * stand-in on this machine (pointed at by the zombielink.*.url settings).
 */
@RunWith(RobolectricTestRunner::class)
class PlayerDataJobsTest {
    /**
     * Read through a getter on each use, so it always gives the application of the test that is
     * running.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Accepts exactly one account, runner with password secret; the wrong-password test relies on
     * any other password being refused.
     */
    private val server = AccountServer(users = mapOf("runner" to "secret"))

    @Before
    fun start() {
        server.start()
        // Set after server.start() because baseUrl is only known once the server is running, and
        // before startGumyocho so the components it creates use this server.
        System.setProperty("zombielink.runnerstore.url", server.baseUrl)
        System.setProperty("zombielink.subscriptions.url", server.baseUrl)
        startGumyocho()
    }

    @After
    fun stop() {
        // Stopping Koin lets the next test's startGumyocho build a fresh graph and fresh
        // singletons.
        stopKoin()
        server.stop()
        throwUncaught()
    }

    /**
     * Builds a 30-minute run whose start is startMinute minutes after a fixed epoch second; for
     * example, startMinute 60 starts 3,600 s later and ends 5,400 s later, so the runs made with 0
     * and 60 do not overlap.
     */
    private fun run(localId: String, startMinute: Int) = GycRunRecord(
        localId = localId,
        firstMissionIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.Episode, "M-E01"),
        successfulChases = 1,
        materials = 2,
        supplies = 3,
        runStarted = Instant.fromEpochSeconds(1_700_000_000L + startMinute * 60),
        runEnded = Instant.fromEpochSeconds(1_700_000_000L + startMinute * 60 + 1_800),
        unpausedDuration = 30.minutes,
    )

    @Test
    fun loginSyncsRunsMadeOnEachSide() = runBlocking {
        // Used directly to create the server-side state and then to check it, without going
        // through the interactors.
        val api = get<ZombieLinkApi>(ZombieLinkApi::class.java)
        // A run made on another device: sent to the server, then that session ends
        api.loginWithUsername("runner", "secret")
        // This run reaches the server only, so after the sync the local store must hold it as a
        // pulled record.
        assertTrue(api.createRun(run("", 0).toTransport()) is NetworkState.Success)
        api.logout()
        // A run made here; only a run with a mission event is posted
        val start = run("", 60).runStarted
        // The mission event spans the run's first 30 minutes, starting at the same instant as
        // run("", 60).
        val mission = GycMissionEventRecord(
            Identifier.NcsDocument.fromZP(NcsSchema.Episode, "M-E01"), 2, true, null,
            GameTime(Duration.ZERO, start), GameTime(30.minutes, start + 30.minutes),
        )
        val runs = get<GycRunRepository>(GycRunRepository::class.java)
        // Marked as changed so the sync pushes it; the server has no copy yet.
        runs.setRunRecord(run("here", 60).copy(hasLocalChanges = true, events = listOf(mission)))
        val base = get<GycBaseRepository>(GycBaseRepository::class.java)
        // A base changed only locally, with no server version, so the sync should push it rather
        // than report a conflict.
        base.setBaseRecord(GycBaseRecord(hasLocalChanges = true, materials = 9))

        val zombieLink = get<ZombieLinkInteractor>(ZombieLinkInteractor::class.java)
        zombieLink.migrateLoginAndSync("runner", "secret")
        // Waits at most 20 s for the sync to settle on Success or a Failure, then requires
        // Success.
        assertEquals(Success, withTimeout(20_000) { zombieLink.zombieLinkSyncState.first { it == Success || it is Failure } })

        // Two records: the one made here, now pushed, and the one made on the other device, now
        // pulled.
        val synced = runs.getRunRecordsForSync()
        assertEquals(2, synced.size)
        // Each record must carry a serverId and no pending changes, which shows that both
        // directions completed.
        assertTrue(synced.all { it.serverId != null && !it.hasLocalChanges })
        // The server also holds two runs, so the pushed run was added rather than merged with the
        // other one.
        assertEquals(2, (api.getRunsList() as NetworkState.Success).data.size)
        // The changed base was pushed and is stored as the server's version
        with(base.getBaseRecord()) { assertEquals(listOf(false, 9), listOf(hasLocalChanges, materials)); assertTrue(version.isNotEmpty()) }
        assertEquals("runner", zombieLink.getZombieLinkAccount().username)
        // The statistics, synced after the runs, count both
        assertEquals(2L, get<StatisticsInteractor>(StatisticsInteractor::class.java).getStatisticsRecord()!!.runsStarted)
        zombieLink.logout()
        // Logging out through the interactor also ends the api session.
        assertFalse(api.isLoggedIn())
    }

    @Test
    fun baseChangedOnBothSidesIsReportedAsConflict() = runBlocking {
        val api = get<ZombieLinkApi>(ZombieLinkApi::class.java)
        api.loginWithUsername("runner", "secret")
        // Gives the server a base with materials 1 while the local base is changed separately, so
        // both sides differ.
        api.updateBase(GycBaseRecord(materials = 1).toTransport())
        api.logout()
        // The three numbers are passed as given to GycBuildingRecord; the test only checks that
        // this building comes back in the conflict.
        val hut = GycBaseRecord.GycBuildingRecord(Identifier.NcsDocument.fromZP(NcsSchema.Structure, "HUT"), 0, 0, 1)
        get<GycBaseRepository>(GycBaseRepository::class.java)
            .setBaseRecord(GycBaseRecord(hasLocalChanges = true, buildingRecords = listOf(hut)))

        val zombieLink = get<ZombieLinkInteractor>(ZombieLinkInteractor::class.java)
        zombieLink.migrateLoginAndSync("runner", "secret")
        // The conflict arrives as a Failure, so the wait accepts either outcome and the cast then
        // asserts Failure.
        val state = withTimeout(20_000) { zombieLink.zombieLinkSyncState.first { it == Success || it is Failure } }

        val conflict = (state as Failure).baseConflict!!
        // The conflict keeps both sides: the server's materials, 1, and the local buildings ending
        // with the hut.
        assertEquals(listOf(1, hut), listOf(conflict.server.materials, conflict.local.buildings.last()))
    }

    @Test
    fun aReceiptIsSyncedOnlyWhenSignedInAndItsTimeKept() = runBlocking {
        val zombieLink = get<ZombieLinkInteractor>(ZombieLinkInteractor::class.java)
        // Before any login the receipt is not synced and no purchase sync time is stored.
        assertFalse(zombieLink.syncReceipt("receipt-1", "purchase", 1))
        assertNull(zombieLink.getPurchaseSyncTimestamp())
        zombieLink.migrateLoginAndSync("runner", "secret")
        withTimeout(20_000) { zombieLink.zombieLinkSyncState.first { it == Success || it is Failure } }

        // The same receipt succeeds once a session exists, and the sync time is then recorded.
        assertTrue(zombieLink.syncReceipt("receipt-1", "purchase", 1))
        assertNotNull(zombieLink.getPurchaseSyncTimestamp())
    }

    @Test
    fun savingAnUnchangedRunKeepsItsChangesForTheSync() = runBlocking {
        val runs = get<GycRunRepository>(GycRunRepository::class.java)
        runs.setRunRecord(run("edited", 0).copy(hasLocalChanges = true))
        // The record passed in is identical to the stored one, so the update changes nothing.
        get<PlayerRunsInteractor>(PlayerRunsInteractor::class.java).updateRunRecord(runs.getRunRecord("edited")!!)

        // hasLocalChanges stays true, so a save with no new changes does not clear a pending push.
        assertTrue(runs.getRunRecord("edited")!!.hasLocalChanges)
    }

    @Test
    fun aSceneCountsAsCompletedOnlyByItsOwnId() = runBlocking {
        val progress = get<GycMissionProgressRepository>(GycMissionProgressRepository::class.java)
        progress.setMissionProgressRecord(
            GycMissionProgressRecord(Identifier.NcsDocument.fromZP(NcsSchema.Episode, "M-E01"), scenesEverCompleted = setOf("s10", "s2"))
        )

        // Scenes are matched by exact id: s1 does not count as completed even though s10 begins
        // with it, and s2 is left out because it was not asked for.
        assertEquals(setOf("s10"), progress.getCompletedScenesFromList(setOf("s1", "s10")))
    }

    @Test
    fun settingsAreKeptAndUpdated() = runBlocking {
        val settings = get<SettingsInteractor>(SettingsInteractor::class.java)
        // A fresh store returns the default settings.
        assertEquals(GycCountdownSettings(), settings.getCountdownSettings())
        settings.setCountdownSettings(GycCountdownSettings(isEnabled = false))
        // Updates from the stored value, so isEnabled stays false while the duration changes.
        settings.updateCountdownSettings { it.copy(duration = 10.seconds) }

        assertEquals(GycCountdownSettings(false, 10.seconds), settings.getCountdownSettings())
        // The flow gives the same combined value, waiting for the first emission with isEnabled
        // false.
        assertEquals(GycCountdownSettings(false, 10.seconds), settings.countdownSettingsFlow.first { !it.isEnabled })
    }

    @Test
    fun wrongPasswordIsRefused() = runBlocking {
        val api = get<ZombieLinkApi>(ZombieLinkApi::class.java)
        api.loginWithUsername("runner", "wrong")
        assertFalse(api.isLoggedIn())
        // With no session, a request that needs one fails.
        assertTrue(api.getMe() is NetworkState.Error)
    }

    @Test
    fun rejectedTokenRefreshEndsTheSession() = runBlocking {
        val api = get<ZombieLinkApi>(ZombieLinkApi::class.java)
        // setAuthTokens counts as logged in without checking the tokens with the server.
        api.setAuthTokens("stub.e30.x", "not-issued")
        assertTrue(api.isLoggedIn())

        // getMe fails once the server rejects the refresh, and the session is cleared, as the next
        // line checks.
        assertTrue(api.getMe() is NetworkState.Error)
        assertFalse(api.isLoggedIn())
    }

    @Test
    fun migratesOldLayoutDatabase() = runBlocking {
        // Writes the old-layout database by hand under the name the migrator looks for, then
        // closes it.
        context.openOrCreateDatabase("zombiesRun.db", Context.MODE_PRIVATE, null).use { db ->
            OLD_LAYOUT.forEach(db::execSQL)
            // Two timestamps hold epoch milliseconds, 1,700,000,000,000 ms, which is the same
            // instant as the epoch seconds used elsewhere.
            db.execSQL("INSERT INTO toprecord VALUES (1700000000000, '{\"ids\":[\"M-E02\"]}')")
            // A metric row with 5,000 m and an unpausedDuration of 1,790 s, while its start and
            // end lie 1,800 s apart.
            db.execSQL("INSERT INTO runmetricrecord VALUES (1, 5000.0, 1700000000000, 1700001800000, 6000, 1790.0, 250.0)")
            // By column order this row holds M-E03, materials 4, successfulChases 2 and supplies
            // 7.
            db.execSQL("INSERT INTO runsummaryrecord VALUES (1, 'M-E03', 4, 2, 7)")
            // Links metric row 1 and summary row 1 to run old-1 with serverId 42 and no race or
            // route records.
            db.execSQL("INSERT INTO runrecord VALUES (1, 'old-1', 42, 'v9', 0, 1, 1, NULL, NULL)")
            // Schema version 25 marks the database as the old layout.
            db.version = 25
        }

        // Returns true when a migration ran.
        assertTrue(Zr11Migrator().migrateIfNeeded(context))

        val migrated = get<GycRunRepository>(GycRunRepository::class.java).getRunRecord("old-1")!!
        assertEquals(42L, migrated.serverId)
        assertEquals("M-E03", migrated.firstMissionIdentifier.zpName)
        // The distance comes from the metric row: 5,000 m.
        assertEquals(5_000L, migrated.distance!!.inWholeMeters)
        // The unpaused duration is the stored 1,790 s, not the 1,800 s between start and end.
        assertEquals(1_790L, migrated.unpausedDuration.inWholeSeconds)
        // Supplies 7 and materials 4 are read from the summary row by column, not in the order
        // they appear in the row.
        assertEquals(listOf(7, 4), listOf(migrated.supplies, migrated.materials))
        // After the migration the old database file is gone.
        assertFalse(context.getDatabasePath("zombiesRun.db").exists())
    }

    private companion object {
        /**
         * The shared columns of every event table; the parenthesis is left open so each table
         * appends its own columns and closes it.
         */
        val EVENT = "(id INTEGER PRIMARY KEY, runRecord_id INTEGER, gameTimeStart REAL, gameTimeEnd REAL, dateStart INTEGER, dateEnd INTEGER"
        /** The tables the old app's database held (schema 25), with the columns the migrators read. */
        val OLD_LAYOUT = listOf(
            "CREATE TABLE toprecord (lastUnlockDate INTEGER, unlockedMissions TEXT)",
            "CREATE TABLE baserecord (damage REAL, height INTEGER, width INTEGER, materials INTEGER, supplies INTEGER, lastSyncedVersion TEXT, hasLocalChanges INTEGER)",
            "CREATE TABLE buildingrecord (structureId TEXT, positionX INTEGER, positionY INTEGER, level INTEGER, addons TEXT)",
            "CREATE TABLE runrecord (id INTEGER PRIMARY KEY, localId TEXT, serverId INTEGER, version TEXT, hasLocalChanges INTEGER, metricsRecord_id INTEGER, summaryRecord_id INTEGER, runRacePreferencesRecord_id INTEGER, runRouteRecord_id INTEGER)",
            "CREATE TABLE runmetricrecord (id INTEGER PRIMARY KEY, distance REAL, runStarted INTEGER, runEnded INTEGER, steps INTEGER, unpausedDuration REAL, active_energy_kj REAL)",
            "CREATE TABLE runsummaryrecord (id INTEGER PRIMARY KEY, firstMissionIdentifier TEXT, materials INTEGER, successfulChases INTEGER, supplies INTEGER)",
            "CREATE TABLE runracepreferencerecord (id INTEGER PRIMARY KEY, shareUsername INTEGER, hasLocalChanges INTEGER)",
            "CREATE TABLE runrouterecord (id INTEGER PRIMARY KEY, locations TEXT, compressedLocations TEXT)",
            "CREATE TABLE artefactpickupeventrecord $EVENT, identifier TEXT)",
            "CREATE TABLE chaseeventrecord $EVENT, distanceTravelled REAL, escaped INTEGER, chase TEXT)",
            "CREATE TABLE chaselostsupplyrecord (chaseRecord_id INTEGER, supplyIdentifier TEXT, quantity INTEGER)",
            "CREATE TABLE clipeventrecord $EVENT, missionIdentifier TEXT, sceneIdentifier TEXT, completed INTEGER, clipTypeIdentifier TEXT)",
            "CREATE TABLE missioneventrecord $EVENT, identifier TEXT, materialsAwarded INTEGER, completed INTEGER, locale TEXT)",
            "CREATE TABLE musiceventrecord $EVENT, artist TEXT, name TEXT)",
            "CREATE TABLE pauseeventrecord $EVENT)",
            "CREATE TABLE supplypickupeventrecord $EVENT, identifier TEXT, quantity INTEGER)",
            "CREATE TABLE trainingrecord (id INTEGER PRIMARY KEY, planIdentifier TEXT, startTime INTEGER)",
        )
    }
}
