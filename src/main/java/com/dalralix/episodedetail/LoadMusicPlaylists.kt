/*
 * Loads the music playlists and emits them as PlaylistsLoaded, then clears the saved playlist id
 * from the music settings when no loaded playlist matches it. An empty result also resets the
 * helper's selected directory first.
 */
package com.dalralix.episodedetail

import com.dalralix.episodedetail.settings.music.MusicSettingsAction
import com.dalralix.gumyocho.models.music.MusicPlaylist
import com.dalralix.models.utils.PlaylistHelperSingleton
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun EpisodeDetailReducer.loadMusicPlaylists(
    flow: FlowCollector<EpisodeDetailAction>,
    stateNow: EpisodeDetailState
) {
    // A missing helper or a failed load both give an empty list.
    val newPlaylists: List<MusicPlaylist> = PlaylistHelperSingleton.playlistHelper
        ?.loadPlaylists()
        ?.getOrNull()
        .orEmpty()

    if (newPlaylists.isEmpty()) {
        PlaylistHelperSingleton.playlistHelper?.resetSelectedDirectory()
        flow.emit(EpisodeDetailAction.PlaylistsLoaded(newPlaylists))
    } else {
        flow.emit(EpisodeDetailAction.PlaylistsLoaded(newPlaylists))
    }

    if (newPlaylists.any { it.playlistId == stateNow.musicSettingsState?.musicSettings?.playlistId }) {
        return
    }

    // When musicSettingsState or its musicSettings is null, SetMusicSettings receives null.
    flow.emit(
        EpisodeDetailAction.MusicSettingsChildAction(
            MusicSettingsAction.SetMusicSettings(stateNow.musicSettingsState?.musicSettings?.copy(
                playlistId = null
            ))
        )
    )
}
