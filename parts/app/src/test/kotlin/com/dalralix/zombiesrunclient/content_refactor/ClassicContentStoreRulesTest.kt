package com.dalralix.zombiesrunclient.content_refactor

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dalralix.coreutils.files.AbsolutePathFileHandleGenerator
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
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
    private val folder = File(context.cacheDir, "manifest")

    /** A manifest listing one mission, "m", at [version], titled [title]. */
    private fun manifest(version: Int, title: String): DocumentsManifest {
        File(folder, "missions/scripts").mkdirs()
        File(folder, "missions/list.json").writeText("""{"entries": [{"documentName": "m", "currentVersion": $version}]}""")
        File(folder, "missions/scripts/m.json").writeText("""{"typeInfo": {"type": "story"}, "metadata": {"title": "$title"}}""")
        return DocumentsManifest(AbsolutePathFileHandleGenerator(folder))
    }

    @Test
    fun onlyANewerVersionOfADocumentReplacesItsRecord() {
        val missions = ContentManager(context).missionRepository
        fun storedTitle() = Single.fromCallable { missions.getRecord("m")!!.title }.subscribeOn(Schedulers.io()).blockingGet()

        missions.updateCollection(manifest(1, "First")).blockingAwait()
        assertEquals("First", storedTitle())
        missions.updateCollection(manifest(1, "Renamed")).blockingAwait()
        assertEquals("First", storedTitle())
        missions.updateCollection(manifest(2, "Renamed")).blockingAwait()
        assertEquals("Renamed", storedTitle())
    }
}
