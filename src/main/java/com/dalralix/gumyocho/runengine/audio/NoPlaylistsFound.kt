/*
 * One shared Throwable object, also a PlaylistHelperExceptions, with a fixed message about no
 * usable playlists.
 */
package com.dalralix.gumyocho.runengine.audio

object NoPlaylistsFound : Throwable("No usable playlists were found"), PlaylistHelperExceptions
