/*
 * Holds the content a supply mission is built from: optional briefing, update and success scene
 * lists, an optional pickup table, and six optional clip titles. The titles are read from the
 * given script once, at construction, and stored as fields of their own. The script is a plain
 * constructor parameter rather than a property, so this object does not keep it.
 */
package com.dalralix.zombiesrunclient.content.mission.details

import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.zombiesrunclient.content.mission.scenes.SupplyScene
import com.dalralix.zombiesrunclient.content.mission.scripts.SupplyMissionSceneTitlesScript
import com.dalralix.zombiesrunclient.content.pickuptable.ZombiePickupTable

class SupplyDetails(
    val briefingScenes: List<SupplyScene>?,
    val updateScenes: List<SupplyScene>?,
    val successScenes: List<SupplyScene>?,
    titles: SupplyMissionSceneTitlesScript,
    val pickupTable: ZombiePickupTable?
) : MissionDetails {

    /**
     * Each title is fixed when the object is built, so later changes to the script's values are
     * not seen here.
     */
    val briefingPreCompletionTitle: String? = titles.briefingClipPreCompletionTitle
    val briefingPostCompletionTitle: String? = titles.briefingClipPostCompletionTitle
    val updatePreCompletionTitle: String? = titles.updateClipPreCompletionTitle
    val updatePostCompletionTitle: String? = titles.updateClipPostCompletionTitle
    val successPreCompletionTitle: String? = titles.successClipPreCompletionTitle
    val successPostCompletionTitle: String? = titles.successClipPostCompletionTitle

}
