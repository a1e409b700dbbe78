package com.dalralix.commonlibraries.zombielink.data.events

/**
 * A music track played during the run.
 */
interface MusicTrackEvent : Event {
    val artist: String?
    val trackName: String?
}
