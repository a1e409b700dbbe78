/*
 * Contract for a track with an ID, a URI, an optional title and artist, and a playability check.
 */
package com.dalralix.gumyocho.models.music

interface MusicTrack {
    val id: String
    val title: String?
    val artist: String?
    val uri : String

    fun canPlay(): Boolean
}
