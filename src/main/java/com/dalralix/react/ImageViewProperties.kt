/*
 * Binds image sources to an ImageView through write-only android.util.Property objects: drawable
 * resource ids, Bitmaps, BitmapResource values loaded off the main thread, and FileHandle values
 * loaded with Glide under fit-center, center-crop or no transform. Bind overloads hand a stream, a
 * shared property instance and a per-kind id to ViewProperties or RxViewProperties. The Flowable
 * overloads debounce first and return the resulting Disposable. Every public entry point does
 * nothing when the view or source is null, and the Flowable ones then return null.
 */
package com.dalralix.react

import android.graphics.Bitmap
import android.util.Log
import android.util.Property
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.BitmapResource
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ImageViewProperties {

	/**
	 * Only a value followed by 50 ms of silence passes. For example, with emissions at 0, 30 and
	 * 120 ms, the 0 ms value is dropped, the 30 ms value is delivered at 80 ms and the 120 ms
	 * value at 170 ms.
	 */
	private val debounceMilli: Long = 50
	/**
	 * Crossfade length in milliseconds, used by all three FileHandle properties.
	 */
	private val crossfadeMilli = 100
	/**
	 * Single shared instances: every binding and direct set on a view goes through the same
	 * ImageResourceProperty, so its per-view job map sees all of them.
	 */
	private val BITMAP_RESOURCE = ImageResourceProperty()
	private val DRAWABLE = ImageDrawableProperty()
	private val BITMAP = ImageBitmapProperty()
	private val FILEHANDLE = FileHandleProperty()
	private val FILEHANDLE_CROP = FileHandleCropProperty()
	private val FILEHANDLE_FIT = FileHandleFitProperty()

	/**
	 * Returns null if Glide.with throws IllegalArgumentException, after logging it. The FileHandle
	 * properties then skip the load entirely. Each call also sets AUTOMATIC disk caching as the
	 * manager's default options.
	 */
	private fun getGlideRequestManager(view: View): RequestManager? {
		val c = view.context
		var glide: RequestManager? = null
		try {
			glide = Glide.with(c).apply {
				setDefaultRequestOptions(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
			}
		} catch (e: IllegalArgumentException) {
			Log.e("ImageViewProperties", e.message ?: "Error getting GlideRequestManager", e)
		}
		return glide
	}

	fun bindBitmapResourceProperty(view: ImageView?, observable: Observable<BitmapResource>?) {
		if (view != null && observable != null) {
			ViewProperties.bindProperty(view, observable, BITMAP_RESOURCE, R.id.reactive_image_resource_disposable)
		}
	}

	fun bindBitmapResourceProperty(view: ImageView?, observable: Flowable<BitmapResource>?): Disposable? {
		if (view != null && observable != null) {
			return RxViewProperties.bindProperty(view, observable.debounce(debounceMilli, TimeUnit.MILLISECONDS), BITMAP_RESOURCE, R.id.reactive_image_resource_disposable)
		}
		return null
	}

	/**
	 * Applies one value without a binding, still going through the background load and the
	 * cancellation of any earlier load on the same view.
	 */
	fun setBitmapResourceProperty(view: ImageView?, bitmapResource: BitmapResource?) {
		if (view != null && bitmapResource != null) {
			BITMAP_RESOURCE.set(view, bitmapResource)
		}
	}

	fun bindDrawableProperty(view: ImageView?, observable: Observable<Int>?) {
		if (view != null && observable != null) {
			ViewProperties.bindProperty(view, observable, DRAWABLE, R.id.reactive_image_drawable_disposable)
		}
	}

	fun bindDrawableProperty(view: ImageView?, observable: Flowable<Int>?): Disposable? {
		if (view != null && observable != null) {
			return RxViewProperties.bindProperty(view, observable.debounce(debounceMilli, TimeUnit.MILLISECONDS), DRAWABLE, R.id.reactive_image_drawable_disposable)
		}
		return null
	}

	fun bindBitmapProperty(view: ImageView?, observable: Observable<Bitmap>?) {
		if (view != null && observable != null) {
			ViewProperties.bindProperty(view, observable, BITMAP, R.id.reactive_image_bitmap_disposable)
		}
	}

	/**
	 * The else branch covers NONE. Each scaling mode pairs its own property with its own id.
	 */
	fun bindFileHandle(view: ImageView?, observable: Flowable<FileHandle>?, scaling: ImageScaling): Disposable? {
		if (view != null && observable != null) {
			return when (scaling) {
				ImageScaling.FIT -> RxViewProperties.bindProperty(view, observable.debounce(debounceMilli, TimeUnit.MILLISECONDS), FILEHANDLE_FIT, R.id.reactive_image_filehandle_fit_disposable)
				ImageScaling.CROP -> RxViewProperties.bindProperty(view, observable.debounce(debounceMilli, TimeUnit.MILLISECONDS), FILEHANDLE_CROP, R.id.reactive_image_filehandle_crop_disposable)
				else -> RxViewProperties.bindProperty(view, observable.debounce(debounceMilli, TimeUnit.MILLISECONDS), FILEHANDLE, R.id.reactive_image_filehandle_disposable)
			}
		}
		return null
	}

	fun bindFileHandle(view: ImageView?, observable: Observable<FileHandle>?, scaling: ImageScaling) {
		if (view != null && observable != null) {
			when (scaling) {
				ImageScaling.FIT -> ViewProperties.bindProperty(view, observable, FILEHANDLE_FIT, R.id.reactive_image_filehandle_fit_disposable)
				ImageScaling.CROP -> ViewProperties.bindProperty(view, observable, FILEHANDLE_CROP, R.id.reactive_image_filehandle_crop_disposable)
				else -> ViewProperties.bindProperty(view, observable, FILEHANDLE, R.id.reactive_image_filehandle_disposable)
			}
		}
	}

	/**
	 * One-shot load with no debounce, using the same property choice as the binding overloads.
	 */
	fun bindFileHandle(view: ImageView?, fileHandle: FileHandle?, scaling: ImageScaling) {
		if (view != null && fileHandle != null) {
			when (scaling) {
				ImageScaling.FIT -> FILEHANDLE_FIT.set(view, fileHandle)
				ImageScaling.CROP -> FILEHANDLE_CROP.set(view, fileHandle)
				else -> FILEHANDLE.set(view, fileHandle)
			}
		}
	}

	enum class ImageScaling {
		FIT, CROP, NONE
	}

	private class ImageResourceProperty : Property<ImageView, BitmapResource>(BitmapResource::class.java, "image") {
		/**
		 * Holds the most recent load job per view, with keys held weakly. A finished job stays in
		 * the map until a later set replaces it, and cancelling it then has no effect.
		 */
		private val jobs = WeakHashMap<ImageView, Job>()

		override fun set(view: ImageView, value: BitmapResource) {
			// Loads the bitmap on the IO dispatcher, then applies it on the main thread.
			// A newer set on the same view cancels the earlier load.
			synchronized(jobs) {
				jobs[view]?.cancel()
				jobs[view] = CoroutineScope(Dispatchers.Main).launch {
				val bitmap: Bitmap? = withContext(Dispatchers.IO) {
					value.getBitmapSynchronously()
				}
				// A null or recycled bitmap is not applied. Instead a breadcrumb is logged to
				// Crashlytics and the view keeps its current image.
				if (bitmap != null && !bitmap.isRecycled) {
					view.setImageBitmap(bitmap)
				} else {
					FirebaseCrashlytics.getInstance().log("ImageResourceProperty.set() skipped because bitmap is null or recycled")
				}
			}
			}
		}

		/**
		 * Write-only: get always returns null.
		 */
		override fun get(view: ImageView): BitmapResource? = null
		override fun isReadOnly(): Boolean = true
	}

	private class ImageDrawableProperty : Property<ImageView, Int>(Int::class.java, "image") {
		/**
		 * A null id leaves the current drawable untouched. Otherwise the id is resolved against
		 * the view's context.
		 */
		override fun set(view: ImageView, value: Int?) {
			value?.let { view.setImageDrawable(ContextCompat.getDrawable(view.context, it)) }
		}

		/**
		 * get ignores the view and always returns 0.
		 */
		override fun get(view: ImageView): Int = 0
		override fun isReadOnly(): Boolean = true
	}

	private class ImageBitmapProperty : Property<ImageView, Bitmap>(Bitmap::class.java, "image") {
		override fun set(view: ImageView, value: Bitmap?) {
			if (value != null && !value.isRecycled) {
				view.setImageBitmap(value)
			} else {
				FirebaseCrashlytics.getInstance().log("ImageBitmapProperty.set() skipped because bitmap is null or recycled")
			}
		}

		override fun get(view: ImageView): Bitmap? = null
		override fun isReadOnly(): Boolean = true
	}

	private class FileHandleProperty : Property<ImageView, FileHandle>(FileHandle::class.java, "image") {
		/**
		 * With a cache key, the ObjectKey signature becomes part of Glide's cache key. For
		 * example, the same handle loaded first with key a and then with key b misses the cache
		 * the second time and is decoded again.
		 */
		override fun set(view: ImageView, value: FileHandle) {
			val glide = getGlideRequestManager(view) ?: return

			val key = value.getCacheKey()

			if (key != null) {
				val options = RequestOptions.signatureOf(ObjectKey(key))
				synchronized(view) {
					// Clearing first cancels any pending Glide request on the view and releases
					// its resource before the new load. The lock on the view serialises
					// overlapping set calls from these properties.
					glide.clear(view)
					glide.load(value)
						.apply(options)
						.transition(DrawableTransitionOptions.withCrossFade(crossfadeMilli))
						.into(view)
				}
			} else {
				synchronized(view) {
					// Without a key, Glide relies on its default cache key for the handle, so a
					// changed file behind the same handle may be served from cache.
					glide.clear(view)
					glide.load(value)
						.transition(DrawableTransitionOptions.withCrossFade(crossfadeMilli))
						.into(view)
				}
			}
		}

		override fun get(view: ImageView): FileHandle? = null
		override fun isReadOnly(): Boolean = true
	}

	private class FileHandleCropProperty : Property<ImageView, FileHandle>(FileHandle::class.java, "image") {
		override fun set(view: ImageView, value: FileHandle) {
			val glide = getGlideRequestManager(view) ?: return

			// Follows the same signature rule as FileHandleProperty, applied on top of center-crop
			// options. When there is no key, the options stay unsigned.
			val options = RequestOptions.centerCropTransform().let {
				value.getCacheKey()?.let { cacheName ->
					it.signature(ObjectKey(cacheName))
				} ?: it
			}

			// The same clear-then-load order under the view's lock as FileHandleProperty.
			synchronized(view) {
				glide.clear(view)
				glide.load(value)
					.apply(options)
					.transition(DrawableTransitionOptions.withCrossFade(crossfadeMilli))
					.into(view)
			}
		}

		override fun get(view: ImageView): FileHandle? = null
		override fun isReadOnly(): Boolean = true
	}

	private class FileHandleFitProperty : Property<ImageView, FileHandle>(FileHandle::class.java, "image") {
		override fun set(view: ImageView, value: FileHandle) {
			val glide = getGlideRequestManager(view) ?: return

			// Fit-center scales the image to fit inside the view while keeping its aspect ratio.
			// The key rule matches the crop variant.
			val options = RequestOptions.fitCenterTransform().let {
				value.getCacheKey()?.let { cacheName ->
					it.signature(ObjectKey(cacheName))
				} ?: it
			}

			// The same clear-then-load order and lock as the other FileHandle properties.
			synchronized(view) {
				glide.clear(view)
				glide.load(value)
					.apply(options)
					.transition(DrawableTransitionOptions.withCrossFade(crossfadeMilli))
					.into(view)
			}
		}

		/**
		 * Write-only, like every property in this object.
		 */
		override fun get(view: ImageView): FileHandle? = null
		override fun isReadOnly(): Boolean = true
	}
}
