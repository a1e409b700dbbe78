/*
 * Event queue action reporting a finished chase with its ChaseState.
 */
package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.runengine.chases.ChaseState

class ChaseEnded(val chaseState: ChaseState) : EventQueueActions
