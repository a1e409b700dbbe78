/*
 * Lazily builds a value with the generator and holds it only weakly, so it builds a new one after
 * garbage collection clears the old one.
 */
package com.dalralix.zombiesrunclient.utils

import com.dalralix.coreutils.Generator

import java.lang.ref.WeakReference

open class WeakReferenceStore<T>(private val generator: Generator<T>) {
    protected var reference: WeakReference<T>? = null
    open val isReferenceNull: Boolean
        get() = reference?.get() == null

    /**
     * Synchronized, so concurrent callers do not both generate a value.
     */
    @Synchronized
    fun get(): T? {
        return reference?.get() ?: generator.generate().also {
            reference = WeakReference(it)
        }
    }
}
