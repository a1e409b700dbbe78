/*
 * Pairs optional radio scenes with an optional kernel of slice components as mission details.
 */
package com.dalralix.zombiesrunclient.content.mission.details

import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.zombiesrunclient.content.mission.scenes.RadioScene

class RadioDetails(val scenes : List<RadioScene>?, val kernel: List<RadioSceneKernelComponent>?) : MissionDetails
