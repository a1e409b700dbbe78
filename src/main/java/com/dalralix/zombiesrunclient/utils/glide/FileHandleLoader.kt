/*
 * Serves as both Glide's loader factory and the loader it builds. For each request, buildLoadData
 * pairs the handle with a FileHandleDataFetcher and a cache key.
 */
package com.dalralix.zombiesrunclient.utils.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.dalralix.coreutils.files.FileHandle
import java.io.InputStream

class FileHandleLoader : ModelLoaderFactory<FileHandle, InputStream?>, ModelLoader<FileHandle, InputStream?> {
    override fun buildLoadData(fileHandle: FileHandle, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream?>? {
        // ObjectKey relies on the handle's equals and hashCode, so equal handles share cached
        // results; width, height and options do not affect the key.
        return ModelLoader.LoadData(
            ObjectKey(fileHandle),
            FileHandleDataFetcher(
                fileHandle
            )
        )
    }

    /**
     * Every FileHandle is accepted, whatever its size or target.
     */
    override fun handles(fileHandle: FileHandle): Boolean {
        return true
    }

    override fun teardown() {}
    /**
     * Each call returns a new instance rather than this one.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<FileHandle, InputStream?> {
        return FileHandleLoader()
    }
}
