package com.dalralix.zombiesrunclient.utils.music

import android.net.Uri

/**
 * A playlist of the device's media store: its row id and its name, then the number of its songs and the address
 * of its members once they are counted.
 */
data class Playlist(val id: Int, val name: String) {
    var numSongs: Int = 0
    var contentUri: Uri? = null
}
