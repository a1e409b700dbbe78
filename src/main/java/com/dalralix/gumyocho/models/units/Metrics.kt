package com.dalralix.gumyocho.models.units

import com.dalralix.gumyocho.core.appTime
import kotlin.time.Duration
import kotlinx.datetime.Instant

/**
 * time defaults to appTime() when each instance is created.
 */
data class Metrics(
  val time: Instant = appTime(),
  val duration: Duration = Duration.ZERO,
  val distance: Distance = Distance.ZERO,
  val pace: Pace = Pace.ZERO,
  val steps: Int = 0,
) {

  fun toGameTime(): GameTime = GameTime(
    duration = this.duration,
    time = this.time,
  )

  companion object {
    // Zero metrics at the time ZERO is read, so a run's start metrics carry its own start.
    val ZERO get() = Metrics()
  }
}
