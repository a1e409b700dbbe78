package com.dalralix.gumyocho.runengine.audio

import com.dalralix.gumyocho.models.music.MusicPlaylist

interface PlaylistProvider {
    /**
     * Returns the playlist for the id, or null when none can be read.
     */
    suspend fun getPlaylist(playlistId: String): MusicPlaylist?
}
