package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.runengine.models.EpisodeClipProgress

/**
 * Update state to track that an Episode's content Clip is being played by the Game Driver.
 *
 * Simply tells the state what to expect is playing.
 */
class UpdateEpisodeClipProgress(
    val progress: EpisodeClipProgress?
) : EventQueueActions
