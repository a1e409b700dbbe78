package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.coreutils.Box

/**
 * From an input observable, map the Long value out
 * of the Box wrapping object contained inside it.
 *
 */
internal object PushRunServerIdValue : Function1<Box<Long>, Long?> {
    /**
     * An empty box gives null, so callers must handle a missing server id.
     */
    override fun invoke(box: Box<Long>): Long? = box.value
}
