/*
 * Wraps a mission identifier and the identifiers of its played scenes so they can be passed to the
 * engine as a GamePlayableMissionSaveable.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder

import com.dalralix.gameengine.GamePlayableMissionSaveable

class SimpleGamePlayableMission(
    val missionId: String?,
    val playedSceneIds: List<String>?
) : GamePlayableMissionSaveable {
    override fun getMissionIdentifier(): String? = missionId

    override fun getPlayedSceneIdentifiers(): List<String>? = playedSceneIds
}
