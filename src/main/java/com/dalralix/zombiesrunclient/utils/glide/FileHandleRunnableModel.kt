/*
 * Pairs a FileHandle with a Runnable and an optional ReadyListener.Mutator, exposing the pair's
 * halves as fileHandle and runnable.
 */
package com.dalralix.zombiesrunclient.utils.glide

import android.util.Pair
import com.dalralix.coreutils.files.FileHandle

class FileHandleRunnableModel : Pair<FileHandle, Runnable> {
    /**
     * Null when built with the two-argument constructor.
     */
    val mutator: ReadyListener.Mutator?

    constructor(first: FileHandle, second: Runnable) : super(first, second) {
        mutator = null
    }

    constructor(first: FileHandle, second: Runnable, mutator: ReadyListener.Mutator) : super(
        first,
        second
    ) {
        this.mutator = mutator
    }

    val fileHandle: FileHandle
        get() = first

    val runnable: Runnable
        get() = second
}
