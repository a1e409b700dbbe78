package com.dalralix.gumyocho.runengine.audio

import com.dalralix.gumyocho.models.music.MusicPlaylist

interface PlaylistProvider {
    /**
     * Returns a playlist for the id; the result is never null.
     */
    suspend fun getPlaylist(playlistId: String): MusicPlaylist
}
