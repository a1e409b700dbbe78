/*
 * Process-wide mutable holder for one PlaylistHelper, which stays null until some code sets it.
 */
package com.dalralix.models.utils

import com.dalralix.gumyocho.runengine.audio.PlaylistHelper

object PlaylistHelperSingleton {
    var playlistHelper: PlaylistHelper? = null
}
