/*
 * Robolectric tests of the content store's Room database. A helper writes a one-mission manifest
 * into the cache folder, the mission repository takes it in through updateCollection, and each
 * assertion reads the stored record back. Each call to the helper overwrites the same two files,
 * so a test's later manifest replaces its earlier one on disk.
 */
package com.dalralix.zombiesrunclient.content_refactor

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dalralix.coreutils.files.AbsolutePathFileHandleGenerator
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionCategoriesRecord
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rule by which the older content store takes a manifest's documents into its Room database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClassicContentStoreRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Every manifest in these tests lives under this one folder, and only the files the helper
     * writes are in it.
     */
    private val folder = File(context.cacheDir, "manifest")

    /** A manifest listing one mission, "m", at [version], titled [title], with the script's [scenes] members. */
    private fun manifest(version: Int, title: String, scenes: String = ""): DocumentsManifest {
        File(folder, "missions/scripts").mkdirs()
        // The list names the single document "m" at the given version, which is what the
        // repository compares against the stored record.
        File(folder, "missions/list.json").writeText("""{"entries": [{"documentName": "m", "currentVersion": $version}]}""")
        // The script is a story with the given title; scenes is spliced in after metadata, so a
        // non-empty value must start with a comma to keep the JSON valid.
        File(folder, "missions/scripts/m.json").writeText("""{"typeInfo": {"type": "story"}, "metadata": {"title": "$title"}$scenes}""")
        return DocumentsManifest(AbsolutePathFileHandleGenerator(folder))
    }

    @Test
    fun onlyANewerVersionOfADocumentReplacesItsRecord() {
        val missions = ContentManager(context).missionRepository
        // Reads on the io scheduler and blocks for the answer; the !! makes the test fail if no
        // record "m" was stored.
        fun storedTitle() = Single.fromCallable { missions.getRecord("m")!!.title }.subscribeOn(Schedulers.io()).blockingGet()

        missions.updateCollection(manifest(1, "First")).blockingAwait()
        assertEquals("First", storedTitle())
        // The same version 1 with a new title leaves "First" in place; only version 2 replaces it
        // with "Renamed".
        missions.updateCollection(manifest(1, "Renamed")).blockingAwait()
        assertEquals("First", storedTitle())
        missions.updateCollection(manifest(2, "Renamed")).blockingAwait()
        assertEquals("Renamed", storedTitle())
    }

    @Test
    fun aMissionsUpdateSceneIsStoredOnce() {
        val missions = ContentManager(context).missionRepository
        // The script gains an updateScenes array holding one scene, "u1".
        missions.updateCollection(manifest(1, "First", """, "updateScenes": [{"identifier": "u1"}]""")).blockingAwait()
        val scenes = Single.fromCallable { missions.getRecord("m")!!.scenes }.subscribeOn(Schedulers.io()).blockingGet()
        // Only scenes whose sceneType is 1 are counted, and the list must be exactly ["u1"], so a
        // stored duplicate would fail it.
        assertEquals(listOf("u1"), scenes.filter { it.sceneType == 1 }.map { it.identifier })
    }

    @Test
    fun aCategoryListWithoutAPrimaryCategoryIsStillObserved() {
        val categories = ContentManager(context).dataStack.db.missionCategoriesDao()
        // A bare category record "c" is inserted with no primary category of its own.
        categories.insertRaw(MissionCategoriesRecord("c"))
        // The timeout turns a stream that never emits into an error instead of a hang; the first
        // emission must carry a non-null primary category that is primary.
        assertEquals(true, categories.observe("c").timeout(5, TimeUnit.SECONDS).blockingFirst().primaryCategory!!.isPrimary)
    }
}
