package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.runengine.models.EpisodeStartCondition

/**
 * Queue the entry trigger of the specified episode.
 */
class QueueEpisode(val startCondition: EpisodeStartCondition) : EventQueueActions
