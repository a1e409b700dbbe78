// Stand-in for fetch2core's Func and DownloadBlock.
package com.tonyodev.fetch2core

fun interface Func<T> {
    fun call(result: T)
}

/** A part of a download; this stand-in downloads each file in one block. */
interface DownloadBlock
