/*
 * Finds M3U playlists and audio files in a document tree through the Storage Access Framework and
 * turns them into MusicPlaylist objects. Both public methods list a folder's children with
 * getFileEntries, passing a lambda that keeps or drops each row and builds its document URI. They
 * then hand the kept entries to createPlaylists, which reads each playlist file and pairs it with
 * the audio entries. Playlists without tracks are dropped at the end, and the query and file reads
 * run on the injected DispatchProvider's io dispatcher.
 */
package com.dalralix.gumyocho.runengine.audio

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.util.Log
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.music.MusicPlaylist
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class AndroidPlaylistProvider : PlaylistProvider, KoinComponent {
    private val dispatchProvider by inject<DispatchProvider>()

    override suspend fun getPlaylist(playlistId: String): MusicPlaylist? {
        val context = get<Context>()
        val rootUri = getMusicRootUri(context)
        // The tree document id of the root is used to build the URI that lists the root folder's
        // children.
        val musicRootUri = try {
            DocumentsContract.buildChildDocumentsUriUsingTree(rootUri, DocumentsContract.getTreeDocumentId(rootUri))
        } catch (e: Exception) {
            // ensureActive rethrows if the coroutine was cancelled, so a cancellation is not
            // logged as a failed lookup.
            currentCoroutineContext().ensureActive()
            Log.w("AndroidPlaylistProvider", "Failed to get child documents uri for $rootUri", e)
            return null
        } ?: return null
        // Keep every audio file, but only the playlist with the requested id
        val playlistEntries = getFileEntries(context, musicRootUri) { id, name, mimeType ->
            when {
                // The playlist mime type also starts with "audio", so this branch must come before
                // the audio check, or every playlist in the folder would be kept.
                mimetypeIsPlaylist(mimeType) -> {
                    if (id == playlistId) {
                        FileEntry(id, name, DocumentsContract.buildDocumentUriUsingTree(musicRootUri, id), mimeType)
                    } else null
                }
                mimeType.startsWith("audio", true) -> {
                    FileEntry(id, name, DocumentsContract.buildDocumentUriUsingTree(musicRootUri, id), mimeType)
                }
                else -> null
            }
        }
        // Only the playlist with the requested id can reach here, so this returns it if it has
        // tracks and null otherwise.
        return createPlaylists(context, playlistEntries)
            .firstOrNull { it.tracks.isNotEmpty()}
    }

    suspend fun buildPlaylists(context: Context, documentsUri: Uri): List<MusicPlaylist> {
        val files = getFileEntries(context, documentsUri) { id, name, mimeType ->
            when {
                // Names starting with ".trashed", ignoring case, are dropped before the type
                // check.
                name.startsWith(".trashed", true) -> null
                mimeType.startsWith("audio", true) || mimetypeIsPlaylist(mimeType) -> {
                    FileEntry(id, name, DocumentsContract.buildDocumentUriUsingTree(documentsUri, id), mimeType)
                }
                else -> null
            }
        }

        return createPlaylists(context, files)
            .filter { it.tracks.isNotEmpty() }
    }

    /**
     * Only these three columns are queried, and the mapper decides which rows become entries; a
     * null result skips the row.
     */
    private suspend fun getFileEntries(context: Context, uri: Uri, mapper: (id: String, name: String, mimeType: String) -> FileEntry?): List<FileEntry> {
        return withContext(dispatchProvider.io) {
            val columns = arrayOf(
                Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME,
                Document.COLUMN_MIME_TYPE
            )

            val files = mutableListOf<FileEntry>()

            try {
                context.contentResolver.query(uri, columns, null, null)?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // The indexes follow the order of columns: 0 is the id, 1 the display
                        // name, 2 the mime type.
                        val documentName = cursor.getString(1)
                        val documentId = cursor.getString(0)
                        val mimeType = cursor.getString(2)
                        // A null column makes !! throw; the catch below logs it and returns the
                        // entries collected before that row.
                        mapper(documentId!!, documentName!!, mimeType!!)?.let(files::add)
                    }
                }
            } catch (e: Exception) {
                // Apart from cancellation, any error still returns the partial list.
                currentCoroutineContext().ensureActive()
                Log.e("AndroidPlaylistProvider", "Error resolving playlist content for $uri", e)
            }

            files
        }
    }

    private suspend fun createPlaylists(
        context: Context,
        entries: List<FileEntry>
    ): List<MusicPlaylist> {
        return withContext(dispatchProvider.io) {
            // The true group holds playlist files and the false group audio files.
            val entriesByType = entries.groupBy { it.isPlaylist }
            val playlists = entriesByType[true]
            val audioFiles = entriesByType[false]
            // Nothing can be built without at least one playlist and one audio file, so an empty
            // list is returned.
            if (playlists.isNullOrEmpty() || audioFiles.isNullOrEmpty()) {
                Log.w("AndroidPlaylistProvider", "No playlists or files found in $entries")
                return@withContext emptyList()
            }

            val contentResolver = context.contentResolver

            entriesByType[true]?.mapNotNull { playlistEntry ->
                val content = try {
                    // The whole file is read into lines; a failed open gives null, which the next
                    // check treats like an empty file.
                    contentResolver.openInputStream(playlistEntry.documentUri)?.use { ins ->
                        ins.bufferedReader().readLines()
                    }
                } catch (e: Exception) {
                    Log.e("AndroidPlaylistProvider", "Error opening playlist file:${playlistEntry.documentUri}", e)
                    null
                }

                if (content == null || content.isEmpty()) {
                    Log.w("AndroidPlaylistProvider", "No content found for playlist $playlistEntry")
                    return@mapNotNull null
                }

                // The trimmed first line must start with the header; for example "  #extm3u"
                // passes.
                if (!content.first().trim().uppercase().startsWith("#EXTM3U", true)) {
                    Log.w("AndroidPlaylistProvider", "Playlist $playlistEntry is not an m3u playlist. Missing #EXTM3U declaration")
                    return@mapNotNull null
                }

                // Every playlist receives the full list of audio entries from the same query.
                M3uMusicPlaylist(context, playlistEntry, content, entriesByType[false].orEmpty())
            }.orEmpty()
        }
    }

    private fun mimetypeIsPlaylist(typeString: String): Boolean {
        // This is an exact, case-sensitive match, the same value FileEntry.isPlaylist checks.
        return typeString == "audio/x-mpegurl"
    }

    /**
     * Holds one row from a document query, with its URI built against the queried tree.
     */
    class FileEntry(
        val id: String,
        val name: String,
        val documentUri: Uri,
        val mimeType: String,
    ) {
        val isPlaylist: Boolean
            get() = mimeType == "audio/x-mpegurl"
    }
}
