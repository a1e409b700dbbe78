/*
 * Wraps a bitmap source, either a FileHandle or a drawable resource id, and hands the decoded
 * bitmap out synchronously, through an Observer callback, or as RxJava flows. BitmapLoader decodes
 * through ContentRepository.cacheOptionalGet, and WeakBitmapStore holds the result only weakly,
 * calling the loader again whenever the bitmap has been collected or recycled. LoadBitmapTask runs
 * that store lookup on an AsyncTask thread and reports back on the main thread.
 * achievementBitmapFlow derives a grayscale copy with a full-colour pie slice whose size follows a
 * progress value.
 */
package com.dalralix.zombiesrunclient.content

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.AsyncTask
import android.util.Log

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.Generator
import com.dalralix.coreutils.StreamUtils
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.observable.Observer
import com.dalralix.zombiesrunclient.content_refactor.repositories.ContentRepository
import com.dalralix.zombiesrunclient.utils.Rx.mapNotNull

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.lang.ref.WeakReference

class BitmapResource {

    /**
     * Sole holder of the loaded bitmap, and only through a weak reference, so every accessor may
     * trigger a fresh decode.
     */
    private val mBitmapReference: WeakBitmapStore
    private val mBitmapLoader: BitmapLoader

    @JvmOverloads
    constructor(handle: FileHandle?, options: BitmapFactory.Options? = null) : this(BitmapLoader(handle, options))
    @JvmOverloads
    constructor(resources: Resources,
                             drawableId: Int,
                             options: BitmapFactory.Options? = null)
            : this(BitmapLoader(resources, drawableId, options))

    /**
     * The store's generator is the no-argument loadBitmap, so it always decodes with the options
     * given at construction.
     */
    private constructor(bitmapLoader: BitmapLoader) {
        mBitmapLoader = bitmapLoader
        mBitmapReference = WeakBitmapStore(mBitmapLoader::loadBitmap)
    }

    /**
     * When the bitmap is still held, the observer is called at once on the calling thread rather
     * than later on the main thread.
     */
    private fun loadAsync(observer: Observer<Bitmap?>) {
        if (mBitmapReference.isReferenceNull)
            LoadBitmapTask(this, observer).execute()
        else
            observer.observe(mBitmapReference.get())
    }

    /**
     * May decode on the calling thread if the weak reference has been cleared, and returns null
     * when the loader produces nothing.
     */
    fun getBitmapSynchronously(): Bitmap? {
        return mBitmapReference.get()
    }

    fun getBitmapFuture(observer: Observer<Bitmap?>) {
        loadAsync(observer)
    }

    /**
     * Flowable.just receives an already computed value, so the lookup and any decode run on the
     * caller's thread; a null bitmap completes the flow without emitting.
     */
    fun getBitmapFlow(): Flowable<Bitmap> {
        return Flowable.just(Box(mBitmapReference.get()))
                .mapNotNull { it.value }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * progress of 1 or more colours the whole oval; otherwise a pie slice starts at 12 o'clock
     * (-90 degrees) and sweeps 360 * progress degrees clockwise, e.g. 0.25 covers 90 degrees, from
     * the top to 3 o'clock, and 0 leaves the image fully gray.
     */
    fun achievementBitmapFlow(progress: Double): Flowable<Bitmap?> {
        return Flowable.just(Box(mBitmapReference.get()))
                .mapNotNull { it.value }
                .map { sourceBitmap: Bitmap ->
                    val w = sourceBitmap.width
                    val h = sourceBitmap.height
                    // Rect's right and bottom are exclusive, so for a 100x100 source this covers
                    // 99x99 pixels.
                    val rect = Rect(0, 0, w - 1, h - 1)
                    val path = Path()
                    if (progress >= 1) {
                        path.addOval(RectF(rect), Path.Direction.CW)
                    } else {
                        path.moveTo(rect.centerX().toFloat(), rect.centerY().toFloat())
                        path.arcTo(RectF(rect), -90f, (360f * progress).toFloat())
                        path.close()
                    }

                    fun initPaint(): Paint {
                        val p = Paint()
                        p.isFilterBitmap = true
                        return p
                    }

                    // The default paint fills opaque black, which is all the mask needs, since
                    // only its alpha matters.
                    val maskPaint = initPaint()
                    val namePaint = Paint().apply {
                        // DST_IN keeps existing pixels only where the drawn mask is opaque,
                        // cutting the colour copy down to the slice.
                        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                        style = Paint.Style.FILL
                    }
                    val grayPaint = Paint().apply {
                        // Zero saturation maps every colour to gray while keeping alpha.
                        val cm = ColorMatrix().apply {
                            setSaturation(0f)
                        }
                        colorFilter = ColorMatrixColorFilter(cm)
                        isFilterBitmap = true
                    }
                    // create bitmap mask for original bitmap
                    val maskBitmap: Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    // The mask ends up opaque inside the path and transparent elsewhere.
                    Canvas(maskBitmap).apply {
                        drawPath(path, maskPaint)
                    }
                    // create result bitmap: grayscale source, with the masked colour part drawn over it
                    val resultBitmap: Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    val resultCanvas = Canvas(resultBitmap)
                    // Gray base layer; the coloured slice is composited on top.
                    resultCanvas.drawBitmap(sourceBitmap, rect, rect, grayPaint)
                    val nameBitmap: Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    val nameBitmapCanvas = Canvas(nameBitmap)
                    nameBitmapCanvas.drawBitmap(sourceBitmap, rect, rect, maskPaint)
                    nameBitmapCanvas.drawBitmap(maskBitmap, 0f, 0f, namePaint)
                    resultCanvas.drawBitmap(nameBitmap, 0f, 0f, null)
                    // Only the scratch bitmaps are recycled; the source stays owned by the store
                    // and the result goes to the subscriber.
                    if (!maskBitmap.isRecycled) maskBitmap.recycle()
                    if (!nameBitmap.isRecycled) nameBitmap.recycle()
                    resultBitmap
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Each constructor sets either the handle or the resources and id pair, and loadBitmap
     * branches on which is non-null.
     */
    internal class BitmapLoader {

        private val mDrawableId: Int?
        private val mResources: Resources?
        private val mHandle: FileHandle?
        private var mDecodeOptions: BitmapFactory.Options?

        constructor(handle: FileHandle?, options: BitmapFactory.Options?) {
            mDrawableId = null
            mResources = null
            mHandle = handle
            mDecodeOptions = options
        }

        constructor(resources: Resources,
                    drawableId: Int,
                    options: BitmapFactory.Options?) {
            mDrawableId  = drawableId
            mResources   = resources
            mDecodeOptions = options
            mHandle      = null
        }

        fun loadBitmap(): Bitmap? {
            if (DLOG) Log.d(BitmapLoader::class.java.simpleName, "loadBitmap()")
            return loadBitmap(mDecodeOptions)
        }

        /**
         * Returns null when neither source is set, or when a FileHandle has no cacheKey, in which
         * case nothing is decoded.
         */
        fun loadBitmap(decodeOptions: BitmapFactory.Options?): Bitmap? {
            val op = if (mHandle != null) {
                // The stream and the handle are both closed after decoding; an IOException while
                // closing the handle is logged, not thrown.
                val getter = {
                    val stream = mHandle.open()
                    val bitmap = if (decodeOptions != null) {
                        BitmapFactory.decodeStream(stream, null, decodeOptions)
                    } else BitmapFactory.decodeStream(stream)
                    StreamUtils.closeQuietly(stream)
                    try { mHandle.close() } catch (e: IOException) {
                        Log.w("BitmapResource", "Error closing FileHandle", e)
                    }
                    bitmap
                }
                // decoded bitmaps are cached per set of decode options
                if (decodeOptions != null) {
                    // The options' hashCode prefixes the key, e.g. hash 12345 and cacheKey "a.png"
                    // give "12345::a.png".
                    val drawableKey = mHandle.cacheKey?.let { key -> decodeOptions.hashCode().toString() + "::" + key }
                    drawableKey?.let { key -> ContentRepository.cacheOptionalGet(key, getter) }
                } else {
                    mHandle.cacheKey?.let { key -> ContentRepository.cacheOptionalGet(key, getter) }
                }
            } else if (mDrawableId != null) {
                val getter = {
                    if (decodeOptions != null) {
                        BitmapFactory.decodeResource(mResources, mDrawableId, decodeOptions)
                    } else BitmapFactory.decodeResource(mResources, mDrawableId)
                }
                // Drawable id 42 gives the key "42 ZRDID".
                ContentRepository.cacheOptionalGet("$mDrawableId ZRDID", getter)
            } else null
            return op
        }
    }

    /**
     * A lock held around check and generate stops two threads from decoding at once; a null result
     * is stored as an empty reference, so the next get tries again.
     */
    private class WeakBitmapStore constructor(private val generator: Generator<Bitmap?>) {

        protected var reference: WeakReference<Bitmap?>? = null

        @Synchronized
        fun get(): Bitmap? {
            // get/set as single op, to prevent race conditions
            var bm = reference?.get()
            // If a garbage collection has occurred, we need to recreate the bitmap
            if (bm == null || bm.isRecycled) {
                bm = generator.generate()
                reference = WeakReference(bm)
            }
            return bm
        }

        /**
         * Not synchronized, so it is only a snapshot; the bitmap may be collected before a
         * following get.
         */
        val isReferenceNull: Boolean
            get() {
                val bm = reference?.get()
                return bm == null || bm.isRecycled
            }
    }

    /**
     * Weak references keep the task from holding the resource or observer alive; if either is
     * collected first, nothing is delivered.
     */
    private class LoadBitmapTask(resource: BitmapResource, observer: Observer<Bitmap?>) : AsyncTask<Void, Void, Bitmap?>() {

        private val resourceReference: WeakReference<out BitmapResource>
        private val observerReference: WeakReference<out Observer<Bitmap?>>

        init {
            resourceReference = WeakReference(resource)
            observerReference = WeakReference(observer)
        }

        override fun doInBackground(vararg params: Void?): Bitmap? {
            // Runs on the AsyncTask worker thread and may decode there through the store's
            // generator.
            return resourceReference.get()?.mBitmapReference?.get()
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            // Called on the main thread; the observer can receive null.
            observerReference.get()?.observe(bitmap)
        }
    }

    companion object {

        /**
         * Gates the debug log in loadBitmap.
         */
        private val DLOG = false
    }

}
