/*
 * Exercises the player database under Robolectric: tracked runs' ids, supply and distance
 * statistics, stored run metrics, a collection event read back, and paid race entries. Records are
 * made through PlayerDatabase.create with an initialiser, or through controllers over one shared
 * player record. They are then read back through a DAO query or through a controller built from
 * the queried player. Controller writes and statistics queries run asynchronously, so each such
 * test calls settle() before asserting.
 */
package com.dalralix.zombiesrunclient

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dalralix.database.DatabaseObjectInitialiser
import com.dalralix.gameengine.data.Pickup
import com.dalralix.gameengine.data.RunMetricsSnapshot
import com.dalralix.gameengine.data.events.EventTime
import com.dalralix.zombiesrunclient.data.events.CollectionEvent
import com.dalralix.zombiesrunclient.data.events.CollectionRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.SupplyCollectionRunEventSnapshot
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.RunMetricsRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.SupplyPickupEventRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.records.*
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.EventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.SupplyPickupEventRecord
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController
import com.dalralix.zombiesrunclient.playerdata.training_plan.PlayerTrackedRunsController
import com.dalralix.zombiesrunclient.zombielink.PaidRaceNames
import com.dalralix.zombiesrunclient.zombielink.transport.RaceEntryInfo
import com.dalralix.zombiesrunclient.zombielink.transport.RaceEntryInfoList
import com.dalralix.zombiesrunclient.zombielink.transport.TrackedRunMetadata
import com.j256.ormlite.android.apptools.OpenHelperManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClassicPlayerRecordsTest {
    /**
     * JUnit builds a new test instance for every test, so this database and the player below are
     * made again each time.
     */
    private val database = PlayerDatabase(ApplicationProvider.getApplicationContext<Context>())

    @After
    fun release() = OpenHelperManager.releaseHelper()

    // A new player with the sub-records it refers to, as the older PlayerManager creates one.
    private val player = database.create(PlayerRecord::class.java, DatabaseObjectInitialiser { player ->
        player.setSettingsRecord(make(), make(), make(), make(), make(), make())
        player.setPlayerProgress(make(), make())
        player.setZombieLinkAccountRecord(make())
        player.setTrainingsRecord(make())
        player.setPlayerBase(make())
    })!!

    /**
     * Creates a record of the inferred type with no initialiser and throws if create returns null;
     * the player's setters above infer T from their parameter types.
     */
    private inline fun <reified T> make(): T = database.create(T::class.java, null)!!

    // Database writes run on the coordinator's thread and are then published on the main thread.
    private fun settle() {
        // Blocking on a trivial job waits until the coordinator reaches it; idling the main looper
        // then delivers what the earlier writes published.
        database.accessCoordinator.createFuture { true }.blockingFirst()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Queries the player again by id, so a new controller reads the stored state rather than the
     * object the test changed.
     */
    private fun storedPlayer(): PlayerRecord = database.getDao(PlayerRecord::class.java).queryForId(player.id)

    @Test
    fun trackedRunKeepsItsPermanentIdWhenTheServerIdArrives() {
        val tracked = PlayerTrackedRunsController(player, database)
        tracked.append(TrackedRunMetadata("run-1", "local-1", null))
        settle()
        // Server id 42 is bound by the local id; the permanent id given at append must survive the
        // binding.
        tracked.bindServerId(42L, "local-1")
        settle()

        val reread = PlayerTrackedRunsController(storedPlayer(), database)
        assertEquals("run-1", reread.findServerId(42L)!!.permanentId)
        assertEquals("local-1", reread.findServerId(42L)!!.localId)
    }

    @Test
    fun deletingTheLocalRunKeepsItsServerId() {
        val tracked = PlayerTrackedRunsController(player, database)
        // The run is appended with server id 7 already set, so once the local id is cleared it is
        // still found by 7, with a null local id.
        tracked.append(TrackedRunMetadata("run-1", "local-1", 7L))
        settle()
        tracked.clearLocalIdButKeepServerId("local-1")
        settle()

        val kept = PlayerTrackedRunsController(storedPlayer(), database).findServerId(7L)!!
        assertEquals("run-1", kept.permanentId)
        assertNull(kept.localId)
    }

    @Test
    fun collectedSuppliesAreSummedPerSupply() {
        val at = EventTime(Date(), 10.0)
        // Food pickups of 2 and 3 and an ammo pickup of 4: food sums to 5, and a supply never
        // collected gives 0 rather than no value.
        for ((supply, quantity) in listOf("food" to 2, "food" to 3, "ammo" to 4)) {
            val pickup = Pickup(supply, quantity, false)
            database.create(SupplyPickupEventRecord::class.java, SupplyPickupEventRecordInitialiser(null, SupplyCollectionRunEventSnapshot(at, pickup), pickup))
        }
        // Test observers are attached first and checked only after settle(), since the sums arrive
        // once the coordinator and the main looper have run.
        val food = StatisticsController(database).fetchSupplyCollectedQuantity("food").test()
        val toys = StatisticsController(database).fetchSupplyCollectedQuantity("toy").test()
        settle()
        food.assertValue(5)
        toys.assertValue(0)
    }

    @Test
    fun theSmallestMonthIsTheSmallestMonthlyTotal() {
        // Runs of 5 and 10 fall in month 0 and a run of 12 in month 1 (Calendar months start at
        // 0). The monthly sums are 15 and 12, so the minimum is 12, while the shortest single run
        // would give 5.
        for ((month, day, distance) in listOf(Triple(0, 1, 5.0), Triple(0, 2, 10.0), Triple(1, 1, 12.0))) {
            val started = Calendar.getInstance().apply { set(2024, month, day, 12, 0) }.timeInMillis
            database.create(RunRecord::class.java, DatabaseObjectInitialiser { run ->
                run.setPlayerRecord(player)
                run.setMetricsRecord(database.create(RunMetricRecord::class.java, DatabaseObjectInitialiser {
                    it.setRunStarted(started); it.setRunEnded(started); it.setUnpausedDuration(1.0); it.setDistance(distance)
                }))
                run.setSummaryRecord(database.create(RunSummaryRecord::class.java, DatabaseObjectInitialiser {
                    it.setMaterials(0); it.setSupplies(0); it.setSuccessfulChases(0); it.setFirstMissionIdentifier("A")
                }))
            })
        }
        val graph = StatisticsController(database).fetchGroupedSum(StatisticsController.DataCategoryType.DISTANCE, Calendar.MONTH, null, null).test()
        settle()
        assertEquals(12.0, graph.values().single().minVal, 0.0)
    }

    @Test
    fun aSavedRunKeepsItsActiveEnergy() {
        val start = Date()
        // Active energy 250 is the sixth constructor argument; reading the record back through its
        // DAO shows that the initialiser stores it in active_energy_kj.
        val snapshot = RunMetricsSnapshot(start, start, 60.0, null, null, 250.0, null, null, null, null, null, null)
        val metrics = database.create(RunMetricRecord::class.java, RunMetricsRecordInitialiser(snapshot))!!
        assertEquals(250.0, database.getDao(RunMetricRecord::class.java).queryForId(metrics.id).active_energy_kj!!, 0.0)
    }

    @Test
    fun aCollectionWithoutAPickupIsReadBack() {
        val at = EventTime(Date(), 10.0)
        // An anonymous snapshot carries no pickup; converted to an event record and back, it
        // yields a CollectionEvent whose pickupProvider is null.
        val event = EventRecord(0, object : CollectionRunEventSnapshot(at, at) {}).toEvent()
        assertNull((event as CollectionEvent).pickupProvider)
    }

    @Test
    fun onlyPaidRacesOfTheStoredAccountCount() {
        // One paid and one unpaid entry are stored and the account is queried again, so
        // PaidRaceNames filters the list as read from the database and keeps only the paid race.
        val account = player.zombieLinkAccountRecord
        account.setPurchasedRaces(RaceEntryInfoList().apply {
            add(RaceEntryInfo().apply { race = "halloween"; hasPaid = true })
            add(RaceEntryInfo().apply { race = "spring"; hasPaid = false })
        })
        database.update(account)

        val stored = database.getDao(ZombieLinkAccountRecord::class.java).queryForId(account.id)
        assertEquals(listOf("halloween"), PaidRaceNames.apply(stored.purchasedRaces))
    }
}
