/*
 * Holds a named track list plus a shuffled copy; equality and hashing use only playlistId, so name
 * and tracks are ignored.
 */
package com.dalralix.gumyocho.models.music

open class MusicPlaylist(
    val playlistId: String,
    val playlistName: String,
    val tracks: List<MusicTrack>
) {
    // tracks in the playlist in a "randomized" order
    val shuffledTracks: List<MusicTrack> by lazy {
        // Shuffled once on first read; later reads return the same order.
        tracks.shuffled()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MusicPlaylist

        if (playlistId != other.playlistId) return false

        return true
    }

    override fun hashCode(): Int {
        return playlistId.hashCode()
    }
}
