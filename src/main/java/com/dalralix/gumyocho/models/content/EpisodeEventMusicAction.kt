/*
 * Holds a music action: the shared EpisodeEventAction fields plus a MusicTrack and a float volume.
 */
package com.dalralix.gumyocho.models.content

import com.dalralix.gumyocho.models.music.MusicTrack

data class EpisodeEventMusicAction(
    override val id: String,
    override val channel: EpisodeEventActionChannel,
    override val episode: Identifier.NcsDocument,
    val track: MusicTrack,
    val volume: Float
) : EpisodeEventAction
