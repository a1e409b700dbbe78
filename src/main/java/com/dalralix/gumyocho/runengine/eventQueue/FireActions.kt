package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.models.content.EpisodeEventAction

/**
 * Add actions from the decision engine to the state.
 */
class FireActions(val engineEventActions: List<EpisodeEventAction>) : EventQueueActions
