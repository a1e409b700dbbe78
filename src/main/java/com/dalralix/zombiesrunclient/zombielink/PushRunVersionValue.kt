package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.coreutils.Box

/**
 * From an input observable, map the String value out
 * of the Box wrapping object contained inside it.
 *
 */
internal object PushRunVersionValue : Function1<Box<String>, String?> {
    /**
     * An empty box gives null, so callers must handle a missing version.
     */
    override fun invoke(box: Box<String>): String? = box.value
}
