/*
 * Singleton member of the sealed TrackingActions set, with no fields or behaviour.
 */
package com.dalralix.gumyocho.runengine.tracking

object Resume : TrackingActions
