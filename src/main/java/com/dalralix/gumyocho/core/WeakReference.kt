/*
 * Lets code in this package use the JDK's weak reference type without importing java.lang.ref.
 */
package com.dalralix.gumyocho.core

typealias WeakReference<T> = java.lang.ref.WeakReference<T>
