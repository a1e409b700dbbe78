/*
 * Builds the text and images used to share a finished run. The constructor fixes a title and a
 * share string ending in "#zombiesrun", using the run and an optional mission. prepare then
 * renders a banner image and, optionally, a map snapshot. It writes each image as a PNG into a
 * cache subfolder, stores its Uri in bannerUri or mapUri, and calls the callback once every
 * requested image is done. The Uris should only be read after that callback.
 */
package com.dalralix.zombiesrunclient.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.StrictMode
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.dalralix.coreutils.StreamUtils
import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content.mission.details.RadioDetails
import com.dalralix.zombiesrunclient.data.events.MissionPlayRunEventSnapshot
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MapSnapper
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * showMap is evaluated again on every canShowMap call; a null mapSnapper turns off the map path in
 * both canShowMap and prepare.
 */
class RunShareItem(val run: RoutelessRun, mission: ZombieMission?, private val environment: Environment, private val showMap: () -> Boolean, private val mapSnapper: MapSnapper?) {
    val shareTitle: String
    val shareString: String

    /**
     * Only completePrepare sets this, and the no-map branch of prepare clears it; it stays null if
     * the snapshot bitmap was null or the file could not be opened.
     */
    var mapUri: Uri? = null
        private set
    var bannerUri: Uri? = null
        private set

    companion object {
        private val TAG = RunShareItem::class.java.simpleName
        private val DLOG = false
        /**
         * These names double as keys: completePrepare compares its target file name with sMapFile
         * and sBannerFile to choose which Uri property receives the result.
         */
        private var sFolder = "downloads"
        private var sSeparator = "/"
        private var sMapFile = "map_share.png"
        private var sBannerFile = "banner_share.png"
    }

    init {
        this.shareTitle = mission?.title ?: ""
        this.shareString = getShareString(run, mission)
    }

    /**
     * Without a mission the text uses only the run's unpaused duration, formatted by
     * NumberFormatter, so paused time is left out.
     */
    private fun getShareString(run: RoutelessRun, mission: ZombieMission?): String {
        return if (mission == null) {
            "Ran for ${NumberFormatter.secondsToFormattedTime(run.metrics.unpausedDuration)} #zombiesrun"
        } else {
            var shareText: String?

            // look for a mission event snapshot in the events list of the run
            val didComplete = run.events.filterIsInstance(MissionPlayRunEventSnapshot::class.java).firstOrNull { e ->
                e.missionIdentifier == mission.identifier
            }?.isCompleted ?: false

            // The mission's own shareText is used only when the run completed it; otherwise a
            // radio mission titled X that was not completed gives "Played \"Radio: X\"".
            // Completion comes from the first MissionPlayRunEventSnapshot with this mission's
            // identifier, and the run counts as not completed if there is none.
            if (didComplete && mission.shareText != null) {
                shareText = mission.shareText
            } else {
                val title = if (mission.missionDetails is RadioDetails) "Radio: ${mission.title}" else mission.title
                shareText = (if (didComplete) "Completed" else "Played") + " \"$title\""
            }

            "${shareText ?: ""} #zombiesrun"
        }
    }

    /**
     * The callback fires even when the Uri is null, so waiters are released whether or not the
     * image was saved.
     */
    private fun completePrepare(context: Context, callback: ShareImageCallback, map: Bitmap?, saveToFile: String) {
        val uri = saveShareImageToDisk(context, map, saveToFile)
        if (sMapFile == saveToFile) mapUri = uri
        else if (sBannerFile == saveToFile) bannerUri = uri

        // Recycled because its pixels are already written to disk; callers must not use the bitmap
        // after passing it in.
        if (map != null && !map.isRecycled) map.recycle()
        callback.onShareImageReady()
    }

    private fun deleteShareImage(context: Context, saveToFile: String) {
        // Looks in the external files dir, or internal filesDir if that is unavailable, and
        // removes the named file only when the downloads subfolder exists.
        val file = (context.getExternalFilesDir(null) ?: context.filesDir)

        val folder = File(file, "$sSeparator$sFolder")
        if(folder.exists()){

            val shareFile = File(folder, saveToFile);
            shareFile.delete()
        }
    }

    private fun saveShareImageToDisk(context: Context, image: Bitmap?, saveToFile: String): Uri? {

        if (image == null) {
            Log.e(TAG, "null image!")
            return null
        }

        val file = (context.cacheDir ?: context.filesDir)

        val folder = File(file, "$sSeparator$sFolder")
        if(!folder.exists()){
            folder.mkdir()
        }

        val shareFile = File(folder, saveToFile)
        // Any earlier image of the same name is removed so the PNG is written fresh.
        if(shareFile.exists()){
            shareFile.delete()
        }

        var uri: Uri
        try {
            // A FileProvider Uri lets other apps be granted read access; the authority string must
            // match a declared provider.
            uri = FileProvider.getUriForFile(context, "com.dalralix.zombiesrunclient.fileprovider", shareFile)
        } catch (ex: IllegalArgumentException) {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            uri = Uri.fromFile(shareFile)
        }

        var out: FileOutputStream
        try {
            out = FileOutputStream(shareFile)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
        // PNG is lossless, so the quality argument of 100 has no effect.
        image.compress(Bitmap.CompressFormat.PNG, 100, out)
        StreamUtils.flushQuietly(out)
        StreamUtils.closeQuietly(out)

        return uri
    }

    /**
     * take(1) handles only the first banner bitmap, so this path calls completePrepare at most
     * once per prepare call.
     */
    private fun prepareWithBanner(context: Context, callback: ShareImageCallback) {
        environment.contentManager.missionWrappingRepository
                .get5kInclusiveMissionWrappingFlow(run.summary.firstMissionIdentifier).flatMap { mw ->
                    mw.details.bannerResource.flatMap { it.getBitmapFlow() }
                }.take(1).subscribe { bitmap: Bitmap ->
                    val borderThickness = context.resources.getDimension(R.dimen.double_padding).toInt()
                    // The output is the banner plus a strip of padding height below it; for
                    // example, a 600x300 banner with 32px padding gives 600x332, and the bottom
                    // strip stays dark grey.
                    val bannerWithBorder = Bitmap.createBitmap(bitmap.width, bitmap.height + borderThickness, Bitmap.Config.ARGB_8888)

                    val canvas = Canvas(bannerWithBorder)
                    canvas.drawColor(ContextCompat.getColor(context, R.color.color_dark_grey))

                    canvas.save()
                    // The clip limits the red fill to the banner area, where it shows through any
                    // transparent banner pixels; restore removes the clip.
                    canvas.clipRect(0, 0, bitmap.width, bitmap.height)
                    canvas.drawColor(ContextCompat.getColor(context, R.color.color_main_red))
                    canvas.drawBitmap(bitmap, 0f, 0f, null)
                    canvas.restore()
                    completePrepare(context, callback, bannerWithBorder, sBannerFile)
                }
    }

    private fun prepareWithMapScreenshot(context: Context, mapSnapper: MapSnapper, callback: ShareImageCallback) {
        mapSnapper.takeSnapshot { map ->
            completePrepare(context, callback, map, sMapFile)
        }
    }

    fun prepare(context: Context, callback: ShareImageCallback) {
        // The single-argument form always prepares the banner only.
        prepare(context, false, callback)
    }

    fun canShowMap(): Boolean {
        return this.mapSnapper != null && showMap()
    }

    fun prepare(context: Context, showMapIfAvailable: Boolean, callback: ShareImageCallback) {
        if (showMapIfAvailable && mapSnapper != null) {
            if (DLOG) Log.i(TAG, "preparing share with map view")

            // Counts completions and forwards to the caller's callback once readyItems reaches
            // totalItems, whichever of the map or the banner finishes first.
            val cb = object : CompoundShareImageCallback {
                private var originalCallback: ShareImageCallback? = null
                private var totalItems: Int = 0
                private var readyItems: Int = 0

                override fun setCompoundCallback(items: Int, callback: ShareImageCallback) {
                    this.totalItems = items
                    originalCallback = callback
                }

                override fun onShareImageReady() {
                    readyItems++
                    if (readyItems >= totalItems) {
                        originalCallback?.onShareImageReady()
                    }
                }
            }
            // The 2 matches the two prepare calls below, one for the map and one for the banner.
            cb.setCompoundCallback(2, callback)

            prepareWithMapScreenshot(context, mapSnapper, cb)

            prepareWithBanner(context, cb)
        } else {
            if (DLOG) Log.i(TAG, "preparing share without map view")

            // delete any share map up front since we're not going to need it anymore
            deleteShareImage(context, sMapFile)
            // Cleared so a map from an earlier prepare is not shared with a banner-only result.
            mapUri = null

            prepareWithBanner(context, callback)
        }
    }
}
