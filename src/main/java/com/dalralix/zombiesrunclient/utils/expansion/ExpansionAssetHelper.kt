/*
 * Copies expansion (OBB) files from the public Downloads folder into the app's expansion save
 * path, using one background task per file, and reports each result and its progress to a
 * listener. sideloadExpansionFile resets the task list, queues the main file and then the patch
 * file, and starts the first task that has no result. Each task's onPostExecute hands the task to
 * onTaskComplete, which removes it and notifies the listener. If the main file is absent, a system
 * download into Downloads is queued instead and FAIL is reported at once. The companion adds a
 * presence check for the main file and an Rx job that deletes stray files from the obb folder.
 */
package com.dalralix.zombiesrunclient.utils.expansion

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.util.Log

import com.google.android.vending.expansion.downloader.Helpers

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class ExpansionAssetHelper(private val mContext: Context) {

    /**
     * SAME_FILE means the source and the target already had equal lengths, so nothing was copied.
     */
    enum class SIDELOAD_RESULT {
        SUCCESS, SAME_FILE, FAIL
    }

    inner class SideloadProgress(val readBytes: Long, val totalBytes: Long, val filename: String)

    /**
     * filePaths[0] is the source and filePaths[1] the target, and fewer than two elements throws
     * during construction. An AsyncTask can be executed only once, so each file gets its own
     * instance.
     */
    inner class ExpansionFileSideloadTask(
            filePaths: Array<String>,
            private val mHelper: ExpansionAssetHelper) : AsyncTask<Void, Long, SIDELOAD_RESULT>() {

        private val sourceFile = File(filePaths[0])
        private val targetFile = File(filePaths[1])
        private var mTotalBytes: Long = 0

        /**
         * Stays null until onPostExecute sets it, which is how gotMoreTasks and startNextTask tell
         * finished tasks from unstarted or running ones.
         */
        var result: SIDELOAD_RESULT? = null
            internal set
        var filename: String? = null

        /**
         * Runs on a worker thread and returns FAIL without touching the target when the source is
         * missing.
         */
        override fun doInBackground(vararg params: Void?): SIDELOAD_RESULT {
            if (DLOG_SIDELOAD_TASK) Log.d(TAG, "doInBackground()")
            filename = sourceFile.name

            if (sourceFile.exists().not()) return SIDELOAD_RESULT.FAIL
            mTotalBytes = sourceFile.length()

            try {
                if (sourceFile.exists() && targetFile.exists()) {
                    // Files are judged identical by length alone, and equal sizes skip the copy. A
                    // length mismatch deletes the old target so the copy starts from an empty
                    // file.
                    if (sourceFile.length() == targetFile.length()) {
                        return SIDELOAD_RESULT.SAME_FILE
                    } else {
                        Log.w(TAG, "Deleting old OBB file " + targetFile.name)
                        @Suppress("ResultOfMethodCallIgnored")
                        targetFile.delete()
                    }
                }

                val parentDir = targetFile.parentFile
                if (parentDir != null && !parentDir.exists()) {
                    val success = parentDir.mkdirs()
                    if (!success) {
                        // Thrown so that the catch below turns a missing directory into FAIL
                        // rather than failing later on open.
                        throw IOException("Cannot create dir " + parentDir.absolutePath)
                    }
                }

                val instream = FileInputStream(sourceFile)
                try {
                    val outstream = FileOutputStream(targetFile)
                    try {

                        // Each read returns up to 32768 bytes, or -1 at end of stream, which ends
                        // the loop.
                        val buffer = ByteArray(32768) // 32K buffer
                        var bytesRead: Int

                        var copied: Long = 0
                        var count = 0

                        do {
                            bytesRead = instream.read(buffer)
                            if (bytesRead > -1) {
                                outstream.write(buffer, 0, bytesRead)
                                copied += bytesRead
                                // Progress is published on every tenth read, not every read; for
                                // example, ten full reads publish copied = 327680.
                                count++
                                if (count % 10 == 0) super.publishProgress(copied)
                            }
                        } while (bytesRead > -1)

                    } finally {
                        // Closed in finally so that both handles are released even when a read or
                        // write throws, output before input.
                        outstream.close()
                    }
                } finally {
                    instream.close()
                }

                // Only logs. The result stays SUCCESS whenever no IOException was thrown.
                @Suppress("CascadeIf")
                if (targetFile.exists()) {
                    Log.w(TAG, "copied file successfully? true")

                } else {
                    Log.w(TAG, "copied file successfully? false")
                }

            } catch (e: IOException) {
                e.printStackTrace()
                return SIDELOAD_RESULT.FAIL
            }

            return SIDELOAD_RESULT.SUCCESS
        }

        /**
         * Runs on the main thread. The result is stored before the helper is called, so the helper
         * and listener can read it.
         */
        override fun onPostExecute(result: SIDELOAD_RESULT) {
            if (DLOG_SIDELOAD_TASK) Log.i(TAG, "onPostExecute() " + result)

            this.result = result
            mHelper.onTaskComplete(this)
        }

        override fun onProgressUpdate(vararg values: Long?) {
            super.onProgressUpdate(*values)
            if (DLOG_SIDELOAD_TASK && DLOG_SIDELOAD_TASK_PROGRESS) Log.i(TAG, "onProgressUpdate() " + values[0] + " of " + mTotalBytes + " bytes")

            // mTotalBytes was set in doInBackground before any publish. A null value becomes 0 and
            // a missing filename becomes an empty string.
            val progress = SideloadProgress(values[0] ?: 0L, mTotalBytes, filename ?: "")
            mHelper.onTaskUpdate(progress)
        }
    }

    /**
     * Null until sideloadExpansionFile runs. It holds the queued tasks in order, main then patch,
     * and finished tasks are removed from it.
     */
    private var mTasks: ArrayList<ExpansionFileSideloadTask>? = null

    private var mListener: ExpansionFileSideloadListener? = null

    private fun queueMain(): Boolean {if (DLOG) Log.w(TAG, "queueMain()")
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

        // This name must stay equal to mainObbFilename in removeInvalidExpansionFiles, or that
        // cleanup would delete the copied file.
        val obbFilename = Helpers.getExpansionAPKFileName(mContext, true, 287)
        val sourceObb = File(downloadDir.absolutePath, obbFilename)
        val targetObb = File(Helpers.getSaveFilePath(mContext) + File.separator + obbFilename)
        val sourcePath = sourceObb.absolutePath
        val targetPath = targetObb.absolutePath

        if (sourceObb.exists()) {
            if (DLOG) Log.w(TAG, "got source OBB: $sourcePath")
            if (DLOG) Log.w(TAG, "got target OBB: $targetPath")

            val task = ExpansionFileSideloadTask(arrayOf(sourcePath, targetPath), this)
            mTasks?.add(task)
            return true
        }

        // The download targets sourceObb itself, so a later sideloadExpansionFile call finds the
        // finished file and copies it.
        val downloadManager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse("https://files.example/obb/main.264.com.dalralix.zombiesrunclient.obb?dl=1")
        val request = DownloadManager.Request(uri)

        request.setMimeType("application/octet-stream")
        request.setTitle("ZR OBB:287")
        request.setDescription("Downloading new OBB, please wait for download to finish")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationUri(Uri.fromFile(sourceObb))

        downloadManager.enqueue(request)

        Log.e(TAG, "No OBB found at $sourcePath")
        // Nothing is queued on this path. The listener gets FAIL right away with the expected
        // filename.
        mListener?.onSideloadComplete(SIDELOAD_RESULT.FAIL, obbFilename)

        return false
    }

    private fun queuePatch(): Boolean {
        if (DLOG) Log.w(TAG, "queuePatch()")
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Unlike queueMain, a missing patch file only logs and returns false, and no download is
        // started.
        val obbFilename = Helpers.getExpansionAPKFileName(mContext, false, 0)
        val sourceObb = File(downloadDir.absolutePath, obbFilename)
        val destinationObb = File(Helpers.getSaveFilePath(mContext) + File.separator + obbFilename)
        val sourcePath = sourceObb.absolutePath
        val targetPath = destinationObb.absolutePath
        if (sourceObb.exists()) {
            Log.w(TAG, "got source OBB: $sourcePath")
            Log.w(TAG, "got target OBB: $targetPath")
            val task = ExpansionFileSideloadTask(arrayOf(sourcePath, targetPath), this)
            mTasks?.add(task)
            return true
        } else {
            Log.e(TAG, "no patch file to sideload... ho hum")
        }
        return false
    }

    /**
     * A task that is running but not yet finished also counts, because its result is still null.
     */
    fun gotMoreTasks(): Boolean {
        mTasks?.forEach {
            if (it.result == null) {
                return true
            }
        }
        return false
    }

    /**
     * The task is removed before the listener is notified, so a listener that calls startNextTask
     * from onSideloadComplete moves on to the next queued task.
     */
    fun onTaskComplete(task: ExpansionFileSideloadTask) {
        if (DLOG) Log.w(TAG, "onTaskComplete()")
        mTasks?.remove(task)
        mListener?.onSideloadComplete(task.result, task.filename)
    }

    fun onTaskUpdate(progress: SideloadProgress) {
        mListener?.onSideloadProgress(progress)
    }

    fun sideloadExpansionFile(listener: ExpansionFileSideloadListener?) {
        if (DLOG) Log.w(TAG, "sideloadExpansionFile() with listener ? ${listener != null}")
        // A null listener returns before any state is reset or any task is queued.
        if (listener == null) return

        mListener = listener

        // A fresh list drops tasks from an earlier call. It must exist before queueMain and
        // queuePatch, which add through a null-safe call.
        mTasks = arrayListOf()
        queueMain()
        queuePatch()
        val doneWork = startNextTask()
        if (DLOG) Log.w(TAG, "startNextTask() >> $doneWork")
    }

    /**
     * Starts at most one task. Calling it again while that task is still running would execute the
     * same instance twice, which AsyncTask rejects with IllegalStateException.
     */
    fun startNextTask(): Boolean {
        if (DLOG) Log.w(TAG, "startNextTask()")
        if (DLOG) Log.w(TAG, "start next task")
        mTasks?.forEach {
            if (it.result == null) {
                it.execute()
                return true
            }
        }
        return false
    }

    companion object {

        /**
         * These constant false flags switch off all debug logging in this class.
         */
        val DLOG = false

        private val DLOG_OBB_PRESENCE_CHECK = false
        private val DLOG_SIDELOAD_TASK = false
        private val DLOG_SIDELOAD_TASK_PROGRESS = false

        var TAG = ExpansionAssetHelper::class.java.simpleName

        private var EXP_PATH = "/Android/obb/"

        /**
         * Builds <external storage>/Android/obb/<packageName>, the folder that cleanup scans.
         */
        private fun getExpansionDirectory(packageName: String) =
                File(Environment.getExternalStorageDirectory().toString() + EXP_PATH + packageName)

        /** Checks only for the existence of the main OBB.  */
        fun expansionFilesDelivered(context: Context): Boolean {
            val fileName = Helpers.getExpansionAPKFileName(context, true, 287)
            // Passing false asks the library not to delete a file whose size does not match. Such
            // a file only makes this return false.
            if (!Helpers.doesFileExist(context, fileName, 330725626, false)) {
                if (DLOG_OBB_PRESENCE_CHECK) Log.w(TAG, "no MAIN OBB")
                return false
            }
            return true
        }

        /**
         * Nothing runs until the Completable is subscribed, and subscribeOn moves the deletion
         * onto an IO thread.
         */
        fun removeInvalidExpansionFiles(context: Context) = Completable.fromAction {

            val packageName = context.packageName
            val expDirectory = getExpansionDirectory(packageName)

            val mainObbFilename = "main.287." + packageName + ".obb"
            val patchObbFilename = "patch.0." + packageName + ".obb"

            if (DLOG) Log.d(TAG, "valid obb files: \n$mainObbFilename\n$patchObbFilename")

            if (expDirectory.exists()) {

                val files = expDirectory.listFiles()
                // listFiles returns null when the path is not a directory or cannot be read, and
                // the job then completes without changes.
                if (files == null) {
                    if (DLOG) Log.d(TAG, "expansion directory not a directory o.O")
                    return@fromAction
                }

                if (DLOG) Log.d(TAG, "checking files:")

                for (file in files) {
                    if (file.exists()) {
                        if (DLOG) Log.d(TAG, "> " + file.name)
                        // Any name other than the two kept names is deleted, so a file such as
                        // old.obb in this folder is removed.
                        if (file.name != mainObbFilename && file.name != patchObbFilename) {
                            if (DLOG) Log.w(TAG, ">>> deleting")
                            @Suppress("ResultOfMethodCallIgnored")
                            file.delete()
                        }
                    }
                }
            }
        }.subscribeOn(Schedulers.io())

    }
}
