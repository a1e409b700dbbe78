/*
 * Exercises the SQLDelight stores directly on Robolectric, without Koin. It covers news records in
 * the content database, run records in the player data store with their list order and sums, and
 * asset records in a GumyochoDB opened through DatabaseHelper. Each test writes rows, reads them
 * back column by column, and ends by checking that the store's delete call leaves the table empty.
 */
package com.dalralix.gumyocho

import com.dalralix.gumyocho.contentstore.getContentDataStoreDriver
import com.dalralix.gumyocho.contentstore.getDatabase
import com.dalralix.gumyocho.db.DatabaseHelper
import com.dalralix.gumyocho.db.GumyochoDB
import com.dalralix.gumyocho.playerdatastore.DataStoreImpl
import com.dalralix.gumyocho.playerdatastore.getPlayerDataStoreDriver
import com.squareup.sqldelight.android.AndroidSqliteDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoresTest {
    /**
     * This is a getter, so each use asks Robolectric for the current application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun contentStoreWritesReadsAndNotifiesRecords() {
        val queries = getDatabase(getContentDataStoreDriver(context)).newsRecordQueries
        var notified = 0
        // The listener counts change notifications on selectAll; the single insert below should
        // raise exactly one.
        queries.selectAll().addListener { notified++ }
        val title = byteArrayOf(1, 2, 3)
        // Arguments are positional: 7 is read back as revision and the byte array as title.
        queries.insertRecord("doc:news/a", 7, "h1", 10L, 20L, title, "news", null, null, null, "https://x", null, null)

        val record = queries.selectByUri("doc:news/a").executeAsOne()
        assertEquals(7, record.revision)
        assertArrayEquals(title, record.title)
        assertEquals("https://x", record.url)
        assertEquals(1, notified)
        queries.deleteAll()
        assertTrue(queries.selectAll().executeAsList().isEmpty())
    }

    @Test
    fun playerDataStoreListsAndSumsRuns() = runBlocking {
        val store = DataStoreImpl(getPlayerDataStoreDriver(context), Dispatchers.Unconfined)
        val runs = store.dbRef.runRecordQueries
        // Both rows go in one transaction. Row b leaves the server fields, distance, steps and the
        // later columns null.
        store.doWithTransaction {
            runs.insert("a", 5L, "v1", false, "doc:episodes/1", 2, 3, 4, 100L, 200L, 90L, 5_000L, 600, 1.5, null, null, null, null)
            runs.insert("b", null, null, true, "doc:episodes/2", 1, 1, 1, 300L, 400L, 60L, null, null, null, null, null, null, null)
        }

        val listed = runs.selectAllForList().executeAsList()
        // b is listed first; its start of 300 is later than a's 100.
        assertEquals(listOf("b", "a"), listed.map { it.localId })
        with(listed[1]) {
            assertEquals("v1", serverVersion)
            assertEquals("doc:episodes/1", firstMissionIdentifier)
            assertEquals(listOf(100L, 200L, 90L, 5_000L), listOf(runStarted, runEnded, unpausedDuration, distance))
            assertEquals(600, steps)
        }
        // The window 0..1000 covers both runs. COUNT is 2. SUM is a's distance of 5000 alone,
        // because b's distance is null. SUM_ is the unpaused durations 90 + 60 = 150.
        val sums = runs.selectSums(0L, 1_000L).executeAsOne()
        assertEquals(2L, sums.COUNT)
        assertEquals(5_000.0, sums.SUM!!, 0.0)
        assertEquals(150L, sums.SUM_)

        store.deleteContent()
        assertTrue(runs.selectAll().executeAsList().isEmpty())
    }

    @Test
    fun olderContentDatabaseKeepsAssetsUntilCleared() = runBlocking {
        val helper = DatabaseHelper(AndroidSqliteDriver(GumyochoDB.Schema, context, "GumyochoDB"), Dispatchers.Unconfined)
        helper.doInTransaction {
            // img1 is a 4 by 3 image and is vectorized. aud1 is audio with duration 90 and no
            // size, so only img1 counts as an image ref.
            helper.assetQueries.insertRecord("img1", "a/b.webp", 10L, "image", 4, 3, null, true)
            helper.assetQueries.insertRecord("aud1", "a/c.mp3", 20L, "audio", null, null, 90L, null)
        }

        assertEquals(listOf("img1"), helper.assetQueries.selectAllImageRefs().executeAsList())
        val image = helper.assetQueries.selectByUri("img1").executeAsOne()
        assertEquals(listOf<Any?>(4, 3, null, true), listOf(image.width, image.height, image.duration, image.vectorized))
        helper.deleteAllContent()
        assertTrue(helper.assetQueries.selectAll().executeAsList().isEmpty())
    }
}
