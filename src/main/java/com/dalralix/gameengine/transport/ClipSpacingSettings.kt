/*
 * Declares lookups for clip spacing in metres and in minutes, each taking an isEndless flag.
 */
package com.dalralix.gameengine.transport

interface ClipSpacingSettings {
    fun getClipSpacingMetres(isEndless: Boolean): Double
    fun getClipSpacingMinutes(isEndless: Boolean): Double
}
