/*
 * Event queue action that offers one EpisodeEventAction as a candidate.
 */
package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.models.content.EpisodeEventAction

class AddActionCandidate(val action: EpisodeEventAction) : EventQueueActions
