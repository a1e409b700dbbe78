/*
 * Walks bottom-up from this file, deleting every zero-length entry and returning false if any
 * delete fails.
 */
package com.dalralix.gumyocho.content

import java.io.File

internal fun File.deleteZeroByteRecursively(): Boolean =
    walkBottomUp().fold(true) { success, file ->
        if (file.exists() && file.length() == 0L) file.delete() && success else success
    }
