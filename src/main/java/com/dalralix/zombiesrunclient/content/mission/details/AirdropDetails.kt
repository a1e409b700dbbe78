/*
 * Holds an optional list of airdrop scenes as this mission's engine details.
 */
package com.dalralix.zombiesrunclient.content.mission.details

import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.zombiesrunclient.content.mission.scenes.AirdropScene

class AirdropDetails(val scenes : List<AirdropScene>?) : MissionDetails
