package com.dalralix.zombiesrunclient.utils.music

/**
 * A playlist of the device's media store: its row id and its name.
 */
data class Playlist(val id: Int, val name: String)
