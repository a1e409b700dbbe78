/*
 * Sealed root of event queue actions, so direct implementations stay within this module and
 * package.
 */
package com.dalralix.gumyocho.runengine.eventQueue

sealed interface EventQueueActions
