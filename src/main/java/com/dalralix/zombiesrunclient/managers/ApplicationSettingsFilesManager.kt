/*
 * Downloads the behaviours settings file into app-private storage when the manager is built, and
 * publishes the resulting File through an observable source. The init block reads the environment
 * choice from default shared preferences. startAppSettingsDownload then wraps a sink in a result
 * handler, getFile picks the target path, and downloadApplicationSettings builds the URL and runs
 * a FileDownloadTask on the AsyncTask thread pool. A finished download puts the file into the
 * sink. A failed one is only logged. The features source is exposed, but nothing here fills it.
 */
package com.dalralix.zombiesrunclient.managers

import android.content.Context
import android.os.AsyncTask
import android.preference.PreferenceManager
import android.util.Log
import android.util.Pair
import com.dalralix.coreutils.errors.AppError
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Sink
import com.dalralix.coreutils.observable.Source
import com.dalralix.zombiepress.client.UrlProvider
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiepress.client.downloads.DownloadResultHandler
import com.dalralix.zombiepress.client.downloads.DownloadTask
import com.dalralix.zombiepress.client.downloads.FileDownloadTask
import com.dalralix.zombiepress.client.downloads.data.URLRequest
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap

class ApplicationSettingsFilesManager(context: Context) {

    companion object {
        private val TAG = "SettingsFilesManager"
        private val DLOG = false
        private val SETTINGS_PATH = "downloads/contents/appsettings"
        private val FEATURES_LOCATION = "features"
        private val BEHAVIOURS_LOCATION = "behaviours"
    }

    private val mFeaturesFile: Source<File>
    private val mBehavioursFile: Source<File>

    private val mFilesDirectory: File

    init {
        // Both sources start with null, so observers hold no file until a download finishes.
        mFeaturesFile = Source<File>(null)
        mBehavioursFile = Source<File>(null)

        mFilesDirectory = context.filesDir

        // The stored string, or LIVE_PUBLIC's value when the key is absent, is turned into an
        // environment by getEnum.
        val pressEnvironment = UrlProvider.PRESS_ENVIRONMENTS.getEnum(
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(
                                "pref_debug_zombiepress_environment",
                                UrlProvider.PRESS_ENVIRONMENTS.LIVE_PUBLIC.value))

        // Only the behaviours settings are downloaded; the features file is never requested here.
        startAppSettingsDownload(UrlProvider.APPLICATION_ENDPOINT.BEHAVIOURS, mBehavioursFile.sink, pressEnvironment)
    }

    private fun downloadApplicationSettings(target: UrlProvider.APPLICATION_ENDPOINT,
                                            targetFile: File,
                                            downloadResultHandler: DownloadResultHandler<Pair<String, File>>,
                                            pressEnvironment: UrlProvider.PRESS_ENVIRONMENTS): CancellableTaskHandle {

        val urlProvider = UrlProvider("8.6.6", pressEnvironment)

        val url = urlProvider.getApplicationUrl(target)

        val task = createDownloadTask(url, targetFile, downloadResultHandler)

        // The task's signal is read before the task starts, and it is packed with the task into
        // the returned handle.
        val signal = task.signal
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        return CancellableTaskHandle(task, signal)
    }

    val featuresFile: Observable<File>
        get() = mFeaturesFile.observable

    val behavioursFile: Observable<File>
        get() = mBehavioursFile.observable

    private fun getFile(target: UrlProvider.APPLICATION_ENDPOINT): File {
        val dirs = File(mFilesDirectory, SETTINGS_PATH)
        // Creates the whole directory chain under filesDir when it is missing, so the download
        // target has a parent directory.
        dirs.mkdirs()
        val fileName: String
        // For example, BEHAVIOURS maps to filesDir/downloads/contents/appsettings/behaviours, and
        // FEATURES maps to the sibling file named features.
        when (target) {
            UrlProvider.APPLICATION_ENDPOINT.FEATURES -> fileName = FEATURES_LOCATION
            UrlProvider.APPLICATION_ENDPOINT.BEHAVIOURS -> fileName = BEHAVIOURS_LOCATION
            else -> fileName = "unknown"
        }
        return File(dirs, fileName)
    }

    private fun createDownloadTask(url: String, targetFile: File, downloadResultHandler: DownloadResultHandler<Pair<String, File>>): DownloadTask<Pair<String, File>> {

        var finalUrl: URL? = null
        try {
            // On a malformed URL the stack trace is printed and finalUrl stays null, and the
            // request below is still built with it.
            finalUrl = URL(url)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        val headers = HashMap<String, String>()
        // A GET request with no body and an empty header map.
        val request = URLRequest(finalUrl, "GET", null, headers)

        return FileDownloadTask(request, targetFile, downloadResultHandler)

    }

    private fun startAppSettingsDownload(appSettingsLocation: UrlProvider.APPLICATION_ENDPOINT, sink: Sink<File>, pressEnvironment: UrlProvider.PRESS_ENVIRONMENTS): CancellableTaskHandle {
        val downloadResultHandler = object : DownloadResultHandler<Pair<String, File>> {
            // Only the File half of the pair reaches the sink; the identifier string is dropped.
            override fun finished(identifierAndFile: Pair<String, File>) {
                sink.put(identifierAndFile.second)
            }

            // Nothing is put into the sink, so observers keep their current value, which is null
            // if no download has finished.
            override fun failed(appError: AppError?) {
                Log.e(TAG, "failed() AppSettings download " + appError)
            }
        }
        return downloadApplicationSettings(appSettingsLocation, getFile(appSettingsLocation), downloadResultHandler, pressEnvironment)
    }
}
