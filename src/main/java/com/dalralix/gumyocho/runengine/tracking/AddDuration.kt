/*
 * Tracking action that carries a Duration and a timestamp, which defaults to appTimeMillis at
 * creation.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.core.appTimeMillis
import kotlin.time.Duration

class AddDuration(
    val duration: Duration,
    val timestamp: Long = appTimeMillis(),
) : TrackingActions
