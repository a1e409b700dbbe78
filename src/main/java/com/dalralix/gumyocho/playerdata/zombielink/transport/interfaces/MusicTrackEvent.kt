package com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces

/**
 * Either name may be null when track details were not supplied.
 */
interface MusicTrackEvent : Event {
    /**
     * Get the name of the track that has changed
     *
     * @return the name of the track
     */
    val trackName: String?

    /**
     * Get the name of the artist whose track has changed
     *
     * @return the name of the artist
     */
    val artist: String?
}
