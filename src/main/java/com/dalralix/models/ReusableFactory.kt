/*
 * Shares one generated value, creating a fresh one after garbage collection clears the weak
 * reference.
 */
package com.dalralix.models

import java.lang.ref.WeakReference

class ReusableFactory<T>(private val generator: () -> T) {

    private var weakReference: WeakReference<T?> = WeakReference(null)

    /**
     * Locking keeps concurrent callers from each generating their own instance.
     */
    val reference: T get() = synchronized(this) {
        weakReference.get() ?: generator().also {
            weakReference = WeakReference(it)
        }
    }
}
