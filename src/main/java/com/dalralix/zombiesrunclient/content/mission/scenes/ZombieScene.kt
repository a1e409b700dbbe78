/*
 * Base for mission scenes: it stores the identifier, audio and prerequisites and serves them
 * through the Scene getters. One constructor builds the scene from a scene script, resolving the
 * audio file against the mission document. The other takes ready values. Subclasses override
 * getPickups and getTriggerChaseAfterDelay, which default to no pickups and no chase delay.
 */
package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.gameengine.content.Scene
import com.dalralix.gameengine.content.ScriptedCollectable
import com.dalralix.zombiepress.client.documents.Document
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory
import com.dalralix.zombiesrunclient.content.mission.scripts.AudioAssetScript
import com.dalralix.zombiesrunclient.content.mission.scripts.MissionScript
import com.dalralix.zombiesrunclient.content.mission.scripts.SceneScript

abstract class ZombieScene : Scene {
    private val mIdentifier: String
    override fun getIdentifier(): String = mIdentifier
    private val mAudioAsset: AudioAsset
    override fun getAudioAsset(): AudioAsset = mAudioAsset
    private val prerequisites: Prerequisites?
    override fun getPrerequisites(): Prerequisites? = prerequisites
    override fun getPickups(): List<ScriptedCollectable<*>> = emptyList()
    override fun getTriggerChaseAfterDelay(): Double? = null

    constructor(script: SceneScript, missionDoc: Document<MissionScript>) {
        // A missing identifier becomes the empty string rather than null.
        mIdentifier = script.identifier ?: ""

        val audio = script.audio ?: AudioAssetScript()
        // Without script audio a default AudioAssetScript is used; the duration and the resolved
        // resource are both forced non-null, so construction throws if either is absent.
        val duration = audio.duration!!
        val resource = missionDoc.getResource(audio.fileName)
        mAudioAsset = AudioAsset(duration, resource!!)
        // Prerequisites stay null when the script gives none, while the direct constructor always
        // receives a non-null value.
        if(script.prerequisites != null)
            prerequisites = PrerequisitesFactory.createPrerequisite(script.prerequisites)
        else
            prerequisites = null
    }

    constructor(identifier: String, audioAsset: AudioAsset, prerequisites: Prerequisites) {
        mIdentifier = identifier
        mAudioAsset = audioAsset
        this.prerequisites = prerequisites
    }
}
