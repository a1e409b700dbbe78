/*
 * Turns a SetMusicSettings action into a state update and a save of those settings. The mutation
 * stores the settings, or defaults when none are given, and builds the music row shown in the
 * episode settings list, with an icon and subtitle that depend on whether music is enabled and
 * which mode it uses. The effect runs as a flow that gets a SettingsInteractor from Koin and
 * writes the settings through it. Before writing, an Internal-mode playlist is checked against the
 * loaded playlists, and its id is dropped if it is not among them. The flow emits no follow-up
 * actions.
 */
package com.dalralix.episodedetail.settings.music

import android.content.Context

import com.dalralix.gumyocho.models.playerdata.GycMusicMode
import com.dalralix.gumyocho.models.playerdata.GycMusicSettings
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.EpisodeSettingType
import com.dalralix.models.EpisodeSettingsItem
import com.dalralix.models.utils.PlaylistHelperSingleton
import com.selbevo.uitheme.R

import kotlinx.coroutines.flow.flow

import org.koin.core.component.get

class MusicSettingsReducer(
    private val context: Context,
) : BaseReducer<MusicSettingsState, MusicSettingsAction>() {

    override fun reduceTraced(
            state: Mutable<MusicSettingsState>,
            action: MusicSettingsAction
    ): Effect<MusicSettingsAction> {
        return when (action) {
            is MusicSettingsAction.SetMusicSettings ->
                state.mutateWithEffect(
                    mutateFn = {
                        val settings = action.settings ?: GycMusicSettings()
                        val isEnabled = action.settings?.isEnabled == true
                        val subtitle =
                            when (action.settings?.musicMode) {
                                // Only Internal gets the built-in title; every other mode, and a
                                // null mode, falls to the external title.
                                GycMusicMode.Internal ->
                                    context.getString(R.string.music_builtIn_title)
                                else -> context.getString(R.string.music_external_title)
                            }
                        copy(
                            musicSettings = settings,
                            musicSelected =
                                processItemSelected(
                                    isEnabled = isEnabled,
                                    subtitle = subtitle
                                )
                        )
                    },
                    effect = {
                        flow {
                            val settingsInteractor: SettingsInteractor = get()
                            val settings = action.settings
                            if (settings != null &&
                                settings.musicMode == GycMusicMode.Internal &&
                                settings.playlistId != null
                            ) {
                                // A null helper, a load whose getOrNull gives null, or a null list
                                // all become an empty list, so the playlist id is then cleared.
                                val playlists =
                                    PlaylistHelperSingleton.playlistHelper?.loadPlaylists()
                                        ?.getOrNull()
                                        ?.orEmpty() ?: emptyList()
                                // Clear the playlist when it is no longer among the loaded ones
                                if (playlists.any { playlist ->
                                    playlist.playlistId == settings.playlistId
                                    }) {
                                    settingsInteractor.setMusicSettings(settings)
                                } else {
                                    // For example, settings with a playlistId absent from the
                                    // loaded list are saved with playlistId null and every other
                                    // field unchanged.
                                    settingsInteractor.setMusicSettings(
                                        settings.copy(playlistId = null)
                                    )
                                }
                            } else {
                                // Non-Internal modes and settings without a playlist are saved as
                                // given, and a null action saves default settings.
                                settingsInteractor.setMusicSettings(settings ?: GycMusicSettings())
                            }
                        }
                    }
                )
        }
    }

    /**
     * The subtitle passed in is used only when enabled; otherwise the row shows the "none" text
     * and the disabled icon.
     */
    private fun processItemSelected(isEnabled: Boolean, subtitle: String): EpisodeSettingsItem {
        return EpisodeSettingsItem(
            type = EpisodeSettingType.MUSIC,
            icon = if (isEnabled) R.drawable.icon_music else R.drawable.icon_music_disabled,
            title = R.string.global_music,
            subtitle = if (isEnabled) subtitle else context.getString(R.string.music_none),
            tooltipText = R.string.episode_detail_music_tooltip
        )
    }
}
