// Stand-in for the APK-expansion downloader library: Play delivers no expansion files here, so no download service runs;
// Helpers names and checks the files on disk.
package com.google.android.vending.expansion.downloader

import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import com.dalralix.zombiesrunclient.R
import java.io.File

interface IDownloaderClient {
    fun onServiceConnected(m: Messenger)

    fun onDownloadStateChanged(newState: Int)

    fun onDownloadProgress(progress: DownloadProgressInfo)
}

interface IStub {
    fun getMessenger(): Messenger

    fun connect(context: Context)

    fun disconnect(context: Context)
}

interface IDownloaderService {
    fun onClientUpdated(clientMessenger: Messenger)
}

class DownloadProgressInfo(@JvmField val mOverallTotal: Long, @JvmField val mOverallProgress: Long)

object DownloaderClientMarshaller {
    const val NO_DOWNLOAD_REQUIRED = 0

    /** Always [NO_DOWNLOAD_REQUIRED]: there is no Play service to download from, so the caller checks the files itself. */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun startDownloadServiceIfRequired(context: Context, notificationClient: PendingIntent, serviceClass: Class<*>) =
        NO_DOWNLOAD_REQUIRED

    @JvmStatic
    fun CreateStub(client: IDownloaderClient, serviceClass: Class<*>): IStub = object : IStub {
        private val messenger = Messenger(Handler(Looper.getMainLooper()))

        override fun getMessenger() = messenger

        override fun connect(context: Context) {}

        override fun disconnect(context: Context) {}
    }
}

object DownloaderServiceMarshaller {
    @JvmStatic
    fun CreateProxy(service: Messenger): IDownloaderService = object : IDownloaderService {
        override fun onClientUpdated(clientMessenger: Messenger) {}
    }
}

object Helpers {
    private const val STATE_COMPLETED = 5

    fun getDownloaderStringResourceIDFromState(state: Int) =
        if (state == STATE_COMPLETED) R.string.expansion_state_completed else R.string.expansion_state_failed

    /** "main.<version>.<package>.obb" or "patch.<version>.<package>.obb". */
    fun getExpansionAPKFileName(context: Context, mainFile: Boolean, versionCode: Int) =
        (if (mainFile) "main." else "patch.") + versionCode + "." + context.packageName + ".obb"

    /** The shared-storage folder Android/obb/<package>. */
    fun getSaveFilePath(context: Context) =
        Environment.getExternalStorageDirectory().path + "/Android/obb/" + context.packageName

    /** Whether the file is there with the given size; a file of another size is deleted when asked. */
    fun doesFileExist(context: Context, fileName: String, fileSize: Long, deleteFileOnMismatch: Boolean): Boolean {
        val file = File(getSaveFilePath(context), fileName)
        if (!file.exists()) return false
        if (file.length() == fileSize) return true
        if (deleteFileOnMismatch) file.delete()
        return false
    }
}
