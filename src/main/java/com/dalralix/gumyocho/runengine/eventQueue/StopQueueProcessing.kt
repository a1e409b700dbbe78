package com.dalralix.gumyocho.runengine.eventQueue

/**
 * Close the queue and stop processing of further actions.
 */
object StopQueueProcessing : EventQueueActions
