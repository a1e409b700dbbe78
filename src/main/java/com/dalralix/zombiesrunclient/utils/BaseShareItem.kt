/*
 * Builds a shareable image and message about the player's base. The constructor turns the player
 * manager's resolved-base stream into a Box, which is empty when resolving failed, and derives the
 * share text from it. prepare must run before imageUri is read. It crops a square from a
 * screenshot, inflates a layout that shows the crop above the base stats, and measures and lays
 * that layout out off-screen. It then draws the layout to a bitmap and writes it as a PNG to a
 * fixed file, storing that file's Uri. The callback fires after the save attempt, even when no
 * image was produced.
 */
package com.dalralix.zombiesrunclient.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.StreamUtils
import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.base.ScreenshotController
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.ui.viewcontrollers.BaseStatsViewController

import io.reactivex.Observable

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

internal class BaseShareItem(
    private val screenshotController: ScreenshotController,
    context: Context,
    environment: Environment
) {

    private val resolvedBase: Observable<Box<ResolvedBase>>
    private val shareText: Observable<String>
    private var mUriFile: File? = null
    private var sharableUri: Uri? = null

    /**
     * Blocks the calling thread until the text stream emits its first value; if the stream
     * completes without emitting, the empty default is returned.
     */
    val shareString: String
        get() = shareText.blockingFirst("")

    val shareTitle = context.getString(R.string.base_share_title)

    /**
     * sharableUri is only assigned inside saveShareImageToDisk, so reading this before prepare
     * logs an error and yields null.
     */
    val imageUri: Uri?
        get() {
            return if (sharableUri == null) {
                Log.e(TAG, "null uriPath! Make sure loadBitmap has been called")
                null
            } else {
                sharableUri
            }
        }

    init {
        resolvedBase = environment.playerManager
            .resolvedBase
            .map { result ->
                // failures become an empty Box instead of an error
                if (result.didSucceed()) {
                    Box(result.value)
                } else {
                    Box<ResolvedBase>(null)
                }
            }

        shareText = createShareTextObs(context, resolvedBase)
    }

    /**
     * Everything runs synchronously on the caller's thread: capture, layout, drawing and the file
     * write all finish before onShareImageReady is called.
     */
    fun prepare(
        context: Context,
        verticalOffset: Int,
        boxDims: Int,
        callback: ShareImageCallback
    ) {
        saveShareImageToDisk(context, createShareBitmap(context, verticalOffset, boxDims))
        callback.onShareImageReady()
    }

    private fun createShareBitmap(context: Context, verticalOffset: Int, boxDims: Int): Bitmap? {
        // A screenshot must already be available; a null result throws here.
        val screenshot = screenshotController.getScreenshot()!!

        /// clip the screenshot to the wanted rect
        val clippedScreen = Bitmap.createBitmap(
            screenshot,
            0,
            verticalOffset,
            boxDims,
            boxDims
        )

        if (!screenshot.isRecycled) {
            screenshot.recycle() // done with this
        }

        val layoutInflater = LayoutInflater.from(context)
        // Inflating against a throwaway LinearLayout with attachToRoot false gives the root
        // LinearLayout params. The next line replaces them with a fixed width equal to the crop
        // and a wrap-content height.
        val rootView = layoutInflater.inflate(
            R.layout.zr4_share_base_view,
            LinearLayout(context),
            false
        )
        rootView.layoutParams = LinearLayout.LayoutParams(clippedScreen.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        val statsView = rootView.findViewById<View>(R.id.stats)
        // The stats view is bound to the same resolvedBase stream that feeds the share text.
        BaseStatsViewController.bind(context, statsView, resolvedBase)
        val imageView = rootView.findViewById<ImageView>(R.id.image)
        imageView.setImageBitmap(clippedScreen)

        val widthOffset = clippedScreen.width

        // A zero-sized layout gives a null bitmap, which saveShareImageToDisk logs and then skips.
        val measuredView = measureView(rootView, widthOffset)
            ?: run {
                Log.e(TAG, "failed to measure view")
                return null
            }

        return getBitmapFromView(measuredView)
    }

    private fun saveShareImageToDisk(context: Context, image: Bitmap?) {
        if (image == null) {
            Log.e(TAG, "null image!")
            return
        }

        // App-specific external storage is used only when it exists and is mounted; otherwise the
        // internal filesDir is used.
        val root = context.getExternalFilesDir(null)
            ?.takeIf { android.os.Environment.getExternalStorageState() == android.os.Environment.MEDIA_MOUNTED }
            ?: context.filesDir

        val assetDir = File(root, "${sSeparator}$sFolder")

        if (!assetDir.exists()) {
            assetDir.mkdir()
        }

        // Every call writes to the same share.png, so each prepare overwrites the previous image.
        mUriFile = File(assetDir, sFile)

        try {
            // The authority must match a FileProvider declared for the app, and the file's
            // directory must be covered by its paths. Otherwise getUriForFile throws
            // IllegalArgumentException and the fallback below applies.
            sharableUri = FileProvider.getUriForFile(
                context,
                "com.dalralix.zombiesrunclient.fileprovider",
                mUriFile!!
            )
        } catch (e: IllegalArgumentException) {
            // relax the VM policy so a plain file Uri can be shared instead
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            sharableUri = Uri.fromFile(mUriFile)
        }

        val fileStream: FileOutputStream

        // If the file cannot be opened, the method returns with sharableUri already set but no
        // image written.
        try {
            fileStream = FileOutputStream(mUriFile)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return
        }

        // PNG is lossless, so the quality value of 100 has no effect on the output.
        image.compress(Bitmap.CompressFormat.PNG, 100, fileStream)
        fileStream.let {
            StreamUtils.flushQuietly(it)
            StreamUtils.closeQuietly(it)
        }
    }

    companion object {
        private const val TAG = "BaseShareItem"
        private const val DLOG = false

        private const val sFolder = "downloads"
        private const val sSeparator = "/"
        private const val sFile = "share.png"

        /**
         * With a value present, the population is formatted into base_share_text; an empty Box
         * from a failed resolve yields base_share_not_ready_text.
         */
        private fun createShareTextObs(
            context: Context,
            resolvedBase: Observable<Box<ResolvedBase>>
        ): Observable<String> =
            resolvedBase.map { box ->
                box.value
                    ?.let { String.format(
                        context.getString(R.string.base_share_text),
                        it.metrics.population
                    ) }
                    ?: context.getString(R.string.base_share_not_ready_text)
            }

        /**
         * The root's width is an explicit size equal to targetWidth, so it is measured EXACTLY.
         * Its WRAP_CONTENT height gets AT_MOST targetWidth*2. For example, a 1080 crop allows a
         * height of at most 2160.
         */
        private fun measureView(view: View, targetWidth: Int): View? {
            // Get the main view's layout parameters
            val layoutParams = view.layoutParams
            val width = measureSpecFromDimension(layoutParams.width, targetWidth)
            val height = measureSpecFromDimension(layoutParams.height, targetWidth * 2)

            // Use those parameters to measure the main view
            view.measure(width, height)

            val measuredWidth = view.measuredWidth
            val measuredHeight = view.measuredHeight

            if (measuredWidth == 0 || measuredHeight == 0) {
                Log.e(TAG, "unable to make bitmap with 0 height or width")
                return null
            }

            // Laying out at the origin with the measured size gives the view real width and
            // height, which getBitmapFromView uses for the bitmap dimensions.
            view.layout(0, 0, measuredWidth, measuredHeight)
            return view
        }

        /**
         * A resource bitmap is scaled to the view's laid-out size without filtering and used as
         * the canvas. The view's background, or window_background when it has none, is painted
         * over it, and then the view itself.
         */
        private fun getBitmapFromView(view: View): Bitmap {
            val context = view.context
            val drawable = BitmapUtils.getBaseBitmapFromResources(context)
            val returnBitmap = Bitmap.createScaledBitmap(
                drawable,
                view.width,
                view.height,
                false
            )

            val canvas = Canvas(returnBitmap)

            when (val bgDrawable = view.background) {
                null -> canvas.drawColor(ContextCompat.getColor(context, R.color.window_background))
                else -> bgDrawable.draw(canvas)
            }

            view.draw(canvas)
            return returnBitmap
        }

        /**
         * Callers here always pass a non-null bound. Explicit sizes are measured EXACTLY at their
         * own value and ignore the bound.
         */
        private fun measureSpecFromDimension(dimension: Int, maxDimension: Int?): Int {
            return when (dimension) {
                ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(
                    maxDimension ?: ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.EXACTLY
                )
                ViewGroup.LayoutParams.WRAP_CONTENT -> View.MeasureSpec.makeMeasureSpec(
                    maxDimension ?: ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST
                )
                else -> View.MeasureSpec.makeMeasureSpec(dimension, View.MeasureSpec.EXACTLY)
            }
        }
    }
}
