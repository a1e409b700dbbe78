/*
 * Payload-free event queue action; every reference shares one singleton instance.
 */
package com.dalralix.gumyocho.runengine.eventQueue

object EmptyAction : EventQueueActions
