/*
 * Game command to play one music track at a given volume under a required parent action id.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.models.music.MusicTrack

data class PlayMusic(
    override val commandId: String,
    override val parentActionId: String,
    val track: MusicTrack,
    val volume: Float
): GameCommand
