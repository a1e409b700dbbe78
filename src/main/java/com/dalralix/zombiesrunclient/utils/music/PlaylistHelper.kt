/*
 * Reads the device's audio playlists from MediaStore and caches them in a process-wide list.
 * getPlaylists loads once and then serves the cache, getFreshPlaylists clears it to force a
 * reload, and findPlaylist reloads before every search by id. A load first reads playlist ids and
 * names, then queries each playlist's members to record its song count and members URI. Without
 * the storage read permission the result is an empty list.
 */
package com.dalralix.zombiesrunclient.utils.music

import android.content.Context
import android.content.pm.PackageManager
import android.provider.MediaStore
import androidx.core.content.ContextCompat

object PlaylistHelper {
    private const val TAG = "PlaylistHelper"
    private const val debugLog = false
    const val NO_PLAYLIST = -1
    /**
     * Null means not loaded yet; a load replaces it with a new list.
     */
    private var playlists: MutableList<Playlist>? = null

    @JvmStatic
    fun getFreshPlaylists(context: Context): List<Playlist>? {
        playlists = null
        return getPlaylists(context)
    }

    fun getPlaylists(context: Context): List<Playlist> {
        if (playlists == null) {
            playlists = loadPlaylists(context)
        }
        return playlists!!
    }

    private fun loadPlaylists(context: Context): MutableList<Playlist> {
        val contentResolver = context.contentResolver
        // The query runs before the permission check, so the cursor is closed in both branches
        // below.
        val cursor = contentResolver.query(
            MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME),
            null, null, null
        )
        val listOfAllPlaylists = mutableListOf<Playlist>()
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                context,
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        ) {
            if (cursor != null) {
                val nameCol = cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME)
                val idCol = cursor.getColumnIndex(MediaStore.Audio.Playlists._ID)
                // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body
                // never runs.
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val id = cursor.getInt(idCol)
                    val name = cursor.getString(nameCol)
                    // Rows with a null name are dropped, so the list can be shorter than the
                    // cursor.
                    if (name != null) listOfAllPlaylists.add(Playlist(id, name))
                    cursor.moveToNext()
                }
                cursor.close()
            }
            val projection = arrayOf(
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.ARTIST,
                MediaStore.Audio.Playlists.Members.TITLE,
                MediaStore.Audio.Playlists.Members._ID
            )
            for (playlist in listOfAllPlaylists) {
                // Each playlist gets its own members URI on the external volume, built from its
                // id.
                val playCursorUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist.id.toLong())
                val playCursor = contentResolver.query(
                    playCursorUri,
                    projection, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER
                )
                // The member count is the row count; a null cursor gives 0 songs.
                playlist.numSongs = playCursor?.count ?: 0
                playlist.contentUri = playCursorUri
                playCursor?.close()
            }
        } else {
            cursor?.close()
        }
        return listOfAllPlaylists
    }

    @JvmStatic
    fun findPlaylist(context: Context, playlistId: Int): Playlist? {
        // NO_PLAYLIST (-1) returns null without querying; any other id forces a full reload first.
        if (playlistId != NO_PLAYLIST) {
            val freshPlaylists = getFreshPlaylists(context)
            if (freshPlaylists != null) {
                for (playlist in freshPlaylists) {
                    if (playlist.id == playlistId) return playlist
                }
            }
        }
        return null
    }
}
