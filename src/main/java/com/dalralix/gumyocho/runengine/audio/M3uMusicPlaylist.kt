/*
 * Builds a music playlist from the lines of an M3U file by matching each entry against a list of
 * known music files. The name comes from a #PLAYLIST: line, or from the file entry's name if there
 * is none. The tracks are the entries that match a file and whose metadata can be read, kept in
 * file order. Both are computed in companion helpers because superclass constructor arguments
 * cannot use instance members.
 */
package com.dalralix.gumyocho.runengine.audio

import android.content.Context
import android.util.Log
import com.dalralix.gumyocho.models.music.MusicPlaylist

class M3uMusicPlaylist(context: Context, playlistEntry: AndroidPlaylistProvider.FileEntry, rawFileLines: List<String>, musicFileEntries: List<AndroidPlaylistProvider.FileEntry>) : MusicPlaylist(
    playlistEntry.id,
    playlistName(playlistEntry, rawFileLines),
    playlistTracks(context, playlistEntry, rawFileLines, musicFileEntries)
) {

    companion object {
        private fun playlistName(playlistEntry: AndroidPlaylistProvider.FileEntry, rawFileLines: List<String>): String {
            // The first matching line wins, and the check ignores case.
            val nameLine = rawFileLines.firstOrNull { it.uppercase().startsWith("#PLAYLIST:", ignoreCase = true) }
            if (nameLine != null) {
                // Everything after the first colon is kept without trimming, so "#PLAYLIST: Run"
                // gives " Run".
                return nameLine.substringAfter(":")
            } else {
                return playlistEntry.name
            }
        }

        private fun playlistTracks(context: Context, playlistEntry: AndroidPlaylistProvider.FileEntry, rawFileLines: List<String>, musicFileEntries: List<AndroidPlaylistProvider.FileEntry>) : List<M3uMusicTrack> {
            val listOfTracks = mutableListOf<M3uMusicTrack>()
            for (rawFileLine in rawFileLines) {
                // Lines starting with # are directives or comments, and blank lines are skipped.
                if (!rawFileLine.startsWith("#") && rawFileLine.isNotBlank()) {
                    // Uses the first file whose URI path ends with the trimmed line at a path
                    // boundary, ignoring case. For example, "Rock/a.mp3" matches
                    // ".../Music/rock/A.mp3".
                    val fileEntry = musicFileEntries.firstOrNull { musicEntry ->
                        val path = musicEntry.documentUri.path?.lowercase()
                        val line = rawFileLine.trim().lowercase()
                        // The character before the match must be / or :, so "a.mp3" does not match
                        // ".../ba.mp3". A line that starts with a slash supplies its own boundary.
                        path != null && path.endsWith(line) &&
                            (path.length == line.length || line.startsWith("/") || path[path.length - line.length - 1] in "/:")
                    }

                    // An unmatched entry is logged and dropped, and the rest of the playlist is
                    // still built.
                    if (fileEntry == null) {
                        Log.e("M3uMusicPlaylist", "No matching file entry for $rawFileLine in playlist ${playlistEntry.name}")
                        continue
                    }

                    val nextTrack = M3uMusicTrack(context, fileEntry)
                    // Building the track reads its metadata, and files that cannot be read are
                    // skipped without logging here.
                    if (nextTrack.canPlay()) {
                        listOfTracks.add(nextTrack)
                    }
                }
            }
            return listOfTracks
        }
    }

}
