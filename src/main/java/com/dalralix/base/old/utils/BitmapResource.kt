/*
 * Decodes a drawable resource into a bitmap on demand and holds it only weakly. The public
 * constructor wraps the resources, id and optional decode options in a loader, which the store
 * calls whenever it needs a bitmap. Callers fetch the bitmap on their own thread or, through the
 * suspending load, on the IO dispatcher.
 */
package com.dalralix.base.old.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class BitmapResource private constructor(
    private val mBitmapLoader: BitmapLoader
) {

    private val mBitmapReference = WeakBitmapStore {
        mBitmapLoader.loadBitmap()
    }

    @JvmOverloads
    constructor(
        resources: Resources,
        drawableId: Int,
        options: BitmapFactory.Options? = null
    ) : this(BitmapLoader(resources, drawableId, options))

    fun getBitmapSynchronously(): Bitmap? = mBitmapReference.get()

    suspend fun load(): Bitmap? {
        return withContext(Dispatchers.IO) {
            // Awaiting at once makes this the same as calling get inside the IO context.
            async { mBitmapReference.get() }.await()
        }
    }

    private class BitmapLoader(
        private val mResources: Resources,
        private val mDrawableId: Int,
        private var mDecodeOptions: BitmapFactory.Options?
    ) {
        fun loadBitmap(): Bitmap? {
            if (DLOG) Log.d(javaClass.simpleName, "loadBitmap()")
            return loadBitmap(mDecodeOptions)
        }

        fun loadBitmap(options: BitmapFactory.Options?): Bitmap? {
            // Null options select the decoder overload without options.
            return if (options != null) {
                BitmapFactory.decodeResource(mResources, mDrawableId, options)
            } else {
                BitmapFactory.decodeResource(mResources, mDrawableId)
            }
        }
    }

    // Keeps the bitmap weakly reachable and regenerates it once it was collected or recycled.
    private class WeakBitmapStore(
        private val generator: () -> Bitmap?
    ) {
        protected var reference: WeakReference<Bitmap>? = null

        fun get(): Bitmap? {
            // Locking on the store makes concurrent callers wait for one decode instead of each
            // decoding.
            synchronized(this) {
                var bitmap = reference?.get()
                if (bitmap == null || bitmap.isRecycled) {
                    bitmap = generator()
                    // If decoding returns null, the reference holds null and the next call decodes
                    // again.
                    reference = WeakReference(bitmap)
                }
                return bitmap
            }
        }
    }

    companion object {
        private const val DLOG = false
    }
}
