/*
 * A byte destination that is written in chunks, flushed, then closed with a completion flag.
 */
package com.dalralix.gumyocho.core

interface Sink {
    fun write(source: ByteArray)

    fun close(didFinish: Boolean)

    fun flush()
}
