package com.dalralix.gumyocho.runengine.eventQueue

/**
 * Create and queue a ContentEvent for the next musical track
 */
object QueueNextMusicTrack : EventQueueActions
