/*
 * Glide request listener that, when a drawable is ready, runs a Runnable and then hands the
 * drawable to an optional Mutator. Both are held only weakly, so once nothing else references them
 * they are skipped without error.
 */
package com.dalralix.zombiesrunclient.utils.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.lang.ref.WeakReference

class ReadyListener @JvmOverloads constructor(runnable: Runnable, mutator: Mutator? = null) :
    RequestListener<Drawable> {

    fun interface Mutator {
        fun onResourceReady(resource: Drawable)
    }

    private val runnableReference: WeakReference<Runnable>
    private val mutatorWeakReference: WeakReference<Mutator>

    init {
        runnableReference = WeakReference(runnable)
        // A null mutator gives a reference whose get returns null, which onResourceReady
        // tolerates.
        mutatorWeakReference = WeakReference(mutator)
    }
    /**
     * Returning false leaves failure handling to Glide's normal path.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        val runnable = runnableReference.get()
        runnable?.run()
        val mutator = mutatorWeakReference.get()
        mutator?.onResourceReady(resource)
        // Returning false lets Glide still deliver the resource to the target.
        return false
    }
}
