/*
 * Engine action that wraps an event-queue action so it travels as an engine action.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions

internal data class QueueAction(override val action: EventQueueActions) :
    ActionWrapper<EventQueueActions>, GumyochoEngineActions
