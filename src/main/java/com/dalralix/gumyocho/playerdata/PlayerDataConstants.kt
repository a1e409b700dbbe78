/*
 * Declares fixed limits, durations and a parallelism count as top-level values for the player data
 * package.
 */
package com.dalralix.gumyocho.playerdata

import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.seconds

const val maximumSceneIdLength = 60

val defaultEpisodeUnlockDuration = 6.days

val syncingSamplePeriod = 3.seconds

val minimumMusicClipEventLength = 5.seconds

const val networkParallelism = 6
