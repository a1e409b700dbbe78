/*
 * Combines two Metrics by summing duration, distance and steps, while time and pace come from
 * whichever has the later time, with ties going to other.
 */
package com.dalralix.gumyocho.models.units

fun Metrics.add(other: Metrics): Metrics {
  return Metrics(
    duration = this.duration + other.duration,
    time = if (this.time > other.time) this.time else other.time,
    pace = if (this.time > other.time) this.pace else other.pace,
    distance = this.distance + other.distance,
    steps = this.steps + other.steps,
  )
}
