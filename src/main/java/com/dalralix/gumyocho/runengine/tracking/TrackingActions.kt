/*
 * Sealed marker type, so every implementation must be declared in this package and module, and a
 * `when` over it can be exhaustive.
 */
package com.dalralix.gumyocho.runengine.tracking

sealed interface TrackingActions
