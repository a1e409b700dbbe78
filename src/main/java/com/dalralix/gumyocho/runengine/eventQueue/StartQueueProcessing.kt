package com.dalralix.gumyocho.runengine.eventQueue

/**
 * Open the queue to start accepting actions again.
 */
object StartQueueProcessing : EventQueueActions
