/*
 * Lets Glide load images from FileHandle models as input streams by adding a FileHandleLoader to
 * Glide's registry, but only when the companion's registerComponents is called with a Context.
 */
package com.dalralix.zombiesrunclient.utils.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.dalralix.coreutils.files.FileHandle
import java.io.InputStream

@GlideModule
class FileHandleGlideModule : AppGlideModule() {
    companion object {
        fun registerComponents(context: Context) {
            val glide = Glide.get(context)
            // append puts this loader after any already registered for the same model and data
            // types.
            glide.registry.append(
                FileHandle::class.java, InputStream::class.java,
                FileHandleLoader()
            )
        }
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {}
    /**
     * Left empty, so the annotated module registers nothing by itself.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {}
}
