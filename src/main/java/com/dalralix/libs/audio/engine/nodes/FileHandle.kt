package com.dalralix.libs.audio.engine.nodes

import java.io.InputStream

/**
 * Callers close the returned stream; a null result leaves nothing to copy.
 */
interface FileHandle {
    /**
     * Opens an [InputStream] to the file contents, or returns null if it can't be opened
    * */
    fun open(): InputStream?
}
