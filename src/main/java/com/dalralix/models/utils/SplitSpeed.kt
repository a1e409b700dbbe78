/*
 * Pairs an instant in time with the speed recorded for it.
 */
package com.dalralix.models.utils

import kotlinx.datetime.Instant

class SplitSpeed(val time: Instant, val speed: Double)
