/*
 * absoluteTime is monotonic milliseconds from nanoTime; systemTime is wall-clock epoch
 * milliseconds.
 */
package com.dalralix.gumyocho.core

val absoluteTime get() = System.nanoTime() / 1000000L

val systemTime get() = System.currentTimeMillis()
