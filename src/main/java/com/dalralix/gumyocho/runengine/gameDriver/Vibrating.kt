/*
 * Contract for anything that reports whether a vibration should accompany it.
 */
package com.dalralix.gumyocho.runengine.gameDriver

interface Vibrating {
    val shouldVibrate: Boolean
}
