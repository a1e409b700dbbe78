/*
 * Downloads the documents manifest from a local ContentServer through ZombiePressClient into a
 * cache zip, then reads the interstitial list script from that zip and keeps the interstitials
 * whose prerequisites hold. The zombiepress.url property points the client at the server, and stop
 * shuts the server and clears the property afterwards. The download's callback arrives on the main
 * thread, so the test idles the main looper while it waits on a latch.
 */
package com.dalralix.zombiesrunclient

import android.content.Context
import android.os.Looper
import android.util.Pair
import androidx.test.core.app.ApplicationProvider
import com.dalralix.coreutils.errors.AppError
import com.dalralix.coreutils.files.ZipFileHandleGenerator
import com.dalralix.zombiepress.client.UrlProvider
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.downloads.DownloadResultHandler
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.interstitials.Interstitial
import com.dalralix.zombiesrunclient.content.interstitials.InterstitialListScript
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.content.ContentServer
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClassicContentClientTest {
    /**
     * The server starts as each test instance is built, so it is already listening before the test
     * sets the property.
     */
    private val server = ContentServer().apply { start() }

    @After
    fun stop() {
        server.stop()
        // Cleared so the URL does not carry over into later tests in the same process.
        System.clearProperty("zombiepress.url")
    }

    @Test
    fun manifestFetchedFromTheServerDecidesWhichInterstitialsShow() {
        System.setProperty("zombiepress.url", server.baseUrl)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val file = File(context.cacheDir, "manifest.zip")
        // Counted down by both callbacks, so the wait ends on success or failure; failed also
        // stores the error for the assertNull below.
        val done = CountDownLatch(1)
        var failure: AppError? = null
        ZombiePressClient("8.6.6", UrlProvider.PRESS_ENVIRONMENTS.LIVE_PUBLIC, context)
            .downloadDocumentsManifest(context, file, object : DownloadResultHandler<Pair<String?, File>> {
                override fun finished(result: Pair<String?, File>) = done.countDown()
                override fun failed(error: AppError?) {
                    failure = error
                    done.countDown()
                }
            })
        // the download task reports its result on the main thread
        assertTrue((1..500).any { shadowOf(Looper.getMainLooper()).idle(); done.await(20, TimeUnit.MILLISECONDS) })
        assertNull(failure)

        val manifest = DocumentsManifest(ZipFileHandleGenerator(file))
        // The manifest read back from the downloaded zip lists launch-notes at version 2.
        assertEquals(2, manifest.getDocumentList(DocumentGroup.INTERSTITIALS).getEntry("launch-notes").currentVersion)
        val script = manifest.createScript(DocumentGroup.INTERSTITIALS, "launch-notes", InterstitialListScript::class.java)
        // Each script entry is wrapped with a null second argument, and only entries whose
        // prerequisites the content evaluator accepts remain.
        val shown = script.interstitials!!.map { Interstitial(it, null) }.filter { contentEvaluator().isSatisfied(it.prerequisites) }
        assertEquals(listOf("welcome"), shown.map { it.identifier })
    }
}
