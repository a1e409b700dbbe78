/*
 * Truncates an Instant to whole epoch seconds, dropping the sub-second part.
 */
package com.dalralix.gumyocho.core

import kotlinx.datetime.Instant

fun Instant.removeMillis(): Instant = Instant.fromEpochSeconds(epochSeconds)

fun Instant.toEpochSeconds(): Long = epochSeconds
