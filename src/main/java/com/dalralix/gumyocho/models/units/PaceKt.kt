/*
 * Defines the shared one-second Duration used in Pace–Speed conversions.
 */
@file:JvmName("PaceKt")

package com.dalralix.gumyocho.models.units

import kotlin.time.Duration.Companion.seconds

val oneSecond = 1.seconds
