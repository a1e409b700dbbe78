/*
 * A music track backed by a document file entry. Its title and artist are read once at
 * construction with MediaMetadataRetriever, and the track is playable only if that read succeeded.
 * The id and uri come straight from the file entry.
 */
package com.dalralix.gumyocho.runengine.audio

import android.content.Context
import android.media.MediaMetadataRetriever
import android.util.Log
import com.dalralix.gumyocho.models.music.MusicTrack

class M3uMusicTrack(context: Context, private val fileEntry: AndroidPlaylistProvider.FileEntry) : MusicTrack {

    override val id: String
        get() = fileEntry.id

    override val uri: String
        get() = fileEntry.documentUri.toString()

    override var title: String? = null
    override var artist: String? = null

    private var isValid: Boolean = false

    init {
        MediaMetadataRetriever().apply {
            try {
                // Any exception leaves the track invalid, with no title and no artist. A
                // successful read can still leave title or artist null when the tag is missing.
                setDataSource(context, fileEntry.documentUri)
                title = extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
                artist = extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
                isValid = true
            } catch (e: Exception) {
                isValid = false
                title = null
                artist = null
                Log.e("M3uMusicTrack", "Error setting data source for ${fileEntry.documentUri}", e)
            } finally {
                // The retriever is closed whether or not the read succeeded.
                close()
            }
        }
    }

    override fun canPlay(): Boolean = isValid
}
