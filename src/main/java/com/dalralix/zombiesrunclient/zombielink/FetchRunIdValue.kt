package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.coreutils.Box

/**
 * Extract the value inside a Box object.
 *
 */
internal object FetchRunIdValue : Function1<Box<Long>, Long?> {
    /**
     * An empty box gives null, so callers must handle a missing id.
     */
    override fun invoke(box: Box<Long>): Long? = box.value
}
