package com.dalralix.zombiepress.client

import android.content.Context
import android.util.Pair

import androidx.preference.PreferenceManager

import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiepress.client.downloads.DownloadResultHandler
import com.dalralix.zombiepress.client.downloads.FileDownloader
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2okhttp.OkHttpDownloader

import java.io.File

import okhttp3.OkHttpClient

/**
 * The class to be used to download Zombie Press documents.
 *
 * Mainly contains APIs for:
 * - Downloading the documents manifest.
 * - Downloading a document bundle.
 *
 * @param buildVersionName The version name of the module
 * @param pressEnvironment refers to the docs endpoint it connects to.
 */
public class ZombiePressClient(
    buildVersionName: String?,
    pressEnvironment: UrlProvider.PRESS_ENVIRONMENTS?,
    applicationContext: Context
) {
    /**
     * Built from the constructor arguments; both manifest and bundle requests come from it.
     */
    var mUrlProvider: UrlProvider = UrlProvider(buildVersionName, pressEnvironment)

    companion object {
        private const val DLOG = false
        private const val TAG = "ZombiePressClient"

        // Preference key under which the latest manifest ETag is stored
        public const val MANIFEST_ETAG_KEY = "manifest_etag"
    }

    /**
     * Built on first access only. It is limited to four concurrent downloads and uses OkHttp for
     * transport.
     */
    val fetch: Fetch by lazy {
        val okHttpClient = OkHttpClient.Builder().build()
        val fetchConfiguration = FetchConfiguration.Builder(applicationContext)
                .setDownloadConcurrentLimit(4)
                .setHttpDownloader(OkHttpDownloader(okHttpClient))
                .build()
        Fetch.getInstance(fetchConfiguration)
    }
    /**
     * Public api to download the documents manifest.
     * Downloads the document zip at the given [targetFile]
     */
    public fun downloadDocumentsManifest(
        context: Context?,
        targetFile: File,
        downloadResultHandler: DownloadResultHandler<Pair<String?, File>>
    ): CancellableTaskHandle {
        // The header below is added to this request's map before the downloader is built.
        // FileDownloader copies the headers when it is constructed.
        val urlRequest = mUrlProvider.getManifestRequest()

        // Add a header to not get data if not modified
        val etag = PreferenceManager.getDefaultSharedPreferences(context!!).getString(MANIFEST_ETAG_KEY, "default")
        // If-None-Match lets the server answer 304 when the manifest is unchanged. FileDownloader
        // reports any non-2xx status, 304 included, through failed().
        urlRequest.headers.put("If-None-Match", etag)

        val downloader: FileDownloader=
            FileDownloader(urlRequest, targetFile, downloadResultHandler)
        // FileDownloader starts its request in its constructor, so the returned handle wraps a
        // download already under way.
        return CancellableTaskHandle(
            downloader,
            BridgingObservable.create(downloader.progress)
        )
    }

    /**
     * Public api to download a document bundle.
     * Downloads the document zip at the given [targetFile]
     */
    public fun downloadDocumentBundle(
        docGroup: DocumentGroup?,
        docId: String,
        targetFile: File,
        downloadResultHandler: DownloadResultHandler<Pair<String?, File>>
    ): CancellableTaskHandle {
        val urlRequest = mUrlProvider.getDocumentBundleRequest(docGroup, docId)
        // No conditional header is added here, so a bundle is always fetched in full.
        val downloader = FileDownloader(urlRequest, targetFile, downloadResultHandler)
        return CancellableTaskHandle(
            downloader,
            BridgingObservable.create(downloader.progress)
        )
    }


}
