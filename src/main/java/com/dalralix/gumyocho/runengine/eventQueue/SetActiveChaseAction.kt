package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.models.content.EpisodeEventChaseAction

/**
 * Specify the action associated with the currently active chase
 */
class SetActiveChaseAction(val action: EpisodeEventChaseAction?) : EventQueueActions
