/*
 * Adds pre- and post-completion titles to a scene. Each constructor sets both once, either from a
 * scene script or from direct values, and they are read-only afterwards.
 */
package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.zombiepress.client.documents.Document
import com.dalralix.zombiesrunclient.content.mission.scripts.MissionScript
import com.dalralix.zombiesrunclient.content.mission.scripts.SceneScript

open class TitledScene : ZombieScene {
    val preCompletionTitle : String
    val postCompletionTitle : String

    /**
     * The base constructor resolves identifier, audio and prerequisites from the script and
     * mission document before the titles are copied.
     */
    constructor(script: SceneScript, missionDoc: Document<MissionScript>) : super(script, missionDoc){
        this.preCompletionTitle = script.preCompletionTitle
        this.postCompletionTitle = script.postCompletionTitle
    }

    /**
     * Direct form for scenes built in code, with no script or document lookup.
     */
    constructor(
            identifier: String,
            audioAsset: AudioAsset,
            prerequisites: Prerequisites,
            preCompletionTitle: String,
            postCompletionTitle: String) : super(identifier, audioAsset, prerequisites) {
        this.preCompletionTitle = preCompletionTitle
        this.postCompletionTitle = postCompletionTitle
    }
}
