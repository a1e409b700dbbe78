/*
 * Wraps an optional list of timed scenes as a mission's details.
 */
package com.dalralix.zombiesrunclient.content.mission.details

import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.zombiesrunclient.content.mission.scenes.TimedScene

class TimedDetails(
    val scenes: List<TimedScene>?
) : MissionDetails
