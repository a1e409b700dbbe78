package com.dalralix.gumyocho.runengine.eventQueue

/**
 * Set the episode clip state to the given queue state.
 */
class SetEpisodeClipProgress(val action: EventQueueState) : EventQueueActions
