/*
 * Tracking action that carries a step count, timestamped by appTimeMillis unless one is given.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.core.appTimeMillis

class AddSteps(
    val steps: Int,
    val timestamp: Long = appTimeMillis(),
) : TrackingActions
