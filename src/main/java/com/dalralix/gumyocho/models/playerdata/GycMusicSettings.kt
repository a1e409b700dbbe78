/*
 * Holds a player's music preferences as an immutable serializable record; fields absent when
 * decoding take their defaults: disabled, External mode, volume multiplier 1.0.
 */
package com.dalralix.gumyocho.models.playerdata

import kotlinx.serialization.Serializable

/**
 * Both playlist IDs are nullable and default to null, so either can be left unset.
 */
@Serializable
data class GycMusicSettings(
    val isEnabled: Boolean = false,
    val shuffle: Boolean = false,
    val loop: Boolean = false,
    val playlistId: String? = null,
    val appleMusicPlaylistId: String? = null,
    val musicMode: GycMusicMode = GycMusicMode.External,
    val musicVolumeMultiplier: Double = 1.0
) : GycSettingRecords
