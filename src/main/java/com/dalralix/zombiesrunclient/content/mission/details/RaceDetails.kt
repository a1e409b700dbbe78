/*
 * Wraps an optional list of race scenes as this mission's engine details.
 */
package com.dalralix.zombiesrunclient.content.mission.details

import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.zombiesrunclient.content.mission.scenes.RaceScene

class RaceDetails(val scenes : List<RaceScene>?) : MissionDetails
