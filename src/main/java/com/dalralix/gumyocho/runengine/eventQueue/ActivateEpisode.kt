/*
 * Event queue action with no payload, declared as a singleton object.
 */
package com.dalralix.gumyocho.runengine.eventQueue

object ActivateEpisode : EventQueueActions
