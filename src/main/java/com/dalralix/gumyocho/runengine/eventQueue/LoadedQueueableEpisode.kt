package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.runengine.models.QueueableEpisode

/**
 * Marks the specified episode as loaded.
 */
class LoadedQueueableEpisode(val queueableEpisode: QueueableEpisode) : EventQueueActions
