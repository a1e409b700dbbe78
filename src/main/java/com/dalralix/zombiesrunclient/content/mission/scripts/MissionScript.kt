/*
 * Holds a parsed mission: metadata, type info, pickup table, assets and scenes, plus many optional
 * scene groups and decision lists that story missions use. Metadata and type info are created
 * eagerly, so callers can read them without null checks. Every list and other block stays null
 * until the parsed script supplies it.
 */
package com.dalralix.zombiesrunclient.content.mission.scripts

import com.dalralix.zombiepress.client.documents.Script
import com.dalralix.zombiesrunclient.content.missionlistsections.ExtendedAssetScript

/**
 * Holds a parsed mission script.
 */
class MissionScript : Script() {

    /**
     * This default string is kept when the parsed script gives no kernel.
     */
    var kernel: String = "B,A,C"

    /**
     * It starts as an empty object rather than null, so toString can read playerCode and title
     * even before parsing fills them.
     */
    var metadata: MissionMetadataScript = MissionMetadataScript()

    var typeInfo: MissionTypeInfoScript = MissionTypeInfoScript()

    var pickupInfo: MissionPickupTableScript? = null

    var assets: List<ExtendedAssetScript>? = null

    var scenes: List<SceneScript>? = null


    /*
     *  Story missions stuff
     */

    var jonesIntroScenes: List<SceneScript>? = null
    var jonesOutroScenes: List<SceneScript>? = null
    var storyIntroScenes: List<SceneScript>? = null
    var storyOutroScenes: List<SceneScript>? = null
    var briefingScenes: List<SceneScript>? = null
    var departScenes: List<SceneScript>? = null
    var decisions: List<StoryDecisionScript>? = null
    var successScenes: List<SceneScript>? = null
    var breakScenes: List<SceneScript>? = null
    var continueScenes: List<SceneScript>? = null
    var updateScenes: List<SceneScript>? = null
    var randomChatScenes: List<SceneScript>? = null
    var killScenes: List<SceneScript>? = null
    var slowPrepScenes: List<SceneScript>? = null
    var runInstructions: List<SceneScript>? = null
    var walkInstructions: List<SceneScript>? = null
    var jogInstructions: List<SceneScript>? = null
    var fastPrepScenes: List<SceneScript>? = null
    var halfWayThereUpdates: List<SceneScript>? = null
    var killCountScenes: List<SceneScript>? = null
    var durationLeftUpdates: List<SceneScript>? = null
    var auxilaryScenes: StoryMissionAuxilaryScenesScript? = null
    var supplySceneTitles: SupplyMissionSceneTitlesScript? = null
    var intervalTrainingSceneTitles: IntervalTrainingSceneTitlesScript? = null

    /**
     * This is fixed text that is never read from the script data; the same holds for
     * previouslyOnTitle.
     */
    val nextOnTitle: String
        get() = "Next On Zombies, Run!"

    val previouslyOnTitle: String
        get() = "Previously On Zombies, Run!"

    /**
     * Joins the player code and title with two spaces; for example, code "M1" and title "Run" give
     * "M1  Run".
     */
    override fun toString(): String {
        return metadata.playerCode + "  " + metadata.title
    }
}
