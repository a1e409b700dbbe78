/*
 * Turns one document list entry and its parsed mission script into a MissionRecord holding the
 * mission's metadata, clip titles and one flat list of SceneRecord rows. The parser lambda first
 * copies the document's version and size data and the script's top-level fields, converting
 * prerequisite scripts through PrerequisitesFactory only where they are present. Each scene list
 * in the script is then mapped to SceneRecords tagged with a fixed type id and a zero-based
 * sortOrder within that list. The helpers populateTitledScene and populateSupplyScene both start
 * by calling populateZombieScene, then add their own fields. Finally the non-empty lists are
 * concatenated in a fixed order and stored on the record.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiepress.client.documents.DocumentListEntry
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory
import com.dalralix.zombiesrunclient.content.mission.scripts.MissionScript
import com.dalralix.zombiesrunclient.content.mission.scripts.SceneScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.SceneRecord

/**
 * Holds no state of its own; all the work is in the companion object, so callers use
 * MissionParser.parser without creating an instance.
 */
internal class MissionParser {

    companion object {

        /**
         * Fills the fields used by briefing, update and success scenes (type ids 0, 1 and 2):
         * audio and prerequisites through populateZombieScene, then chase delay and pickup table.
         * Unlike populateTitledScene, it sets no titles.
         */
        private fun populateSupplyScene(scene: SceneRecord, sceneScript: SceneScript) {
            populateZombieScene(scene, sceneScript)
            // Both values are copied even when null, so a null in the script overwrites anything
            // already on the record.
            scene.triggerChaseAfterDelay = sceneScript.triggerChaseAfterDelay
            scene.pickupTable = sceneScript.pickupTable

            // supplyPickups is assigned only when the script has a value; when it is absent the
            // record keeps its existing value instead of becoming null.
            sceneScript.supplyPickups?.let {
                scene.supplyPickups = it
            }
        }

        /**
         * Adds the pre- and post-completion titles on top of the audio and prerequisites. It is
         * used for main scenes, walk, jog and run instructions, duration-left updates, intro,
         * kill-count and random chat scenes. Titles are copied as given, null included.
         */
        private fun populateTitledScene(scene: SceneRecord, sceneScript: SceneScript) {
            populateZombieScene(scene, sceneScript)
            scene.preCompletionTitle = sceneScript.preCompletionTitle
            scene.postCompletionTitle = sceneScript.postCompletionTitle
        }

        /**
         * The step every scene goes through, either directly or through one of the other two
         * helpers.
         */
        private fun populateZombieScene(scene: SceneRecord, sceneScript: SceneScript) {
            // With no audio block the duration becomes null, while the file name falls back to an
            // empty string. A scene without audio therefore has a non-null audioFileName.
            scene.audioDuration = sceneScript.audio?.duration
            scene.audioFileName = sceneScript.audio?.fileName ?: ""

            // Prerequisites are converted only when the script has them; otherwise the record's
            // prerequisites are left untouched. The non-null assertion below depends on this
            // check.
            if (sceneScript.prerequisites != null) {
                scene.prerequisites = PrerequisitesFactory.createPrerequisite(sceneScript.prerequisites!!)
            }

        }

        /**
         * A function value rather than a member function, so it can be passed wherever a
         * (DocumentListEntry, MissionScript) -> MissionRecord function is expected. Each call
         * builds a new MissionRecord keyed by the document id and returns it as the lambda's last
         * expression.
         */
        val parser: (document: DocumentListEntry, missionJson: MissionScript) -> MissionRecord = { document, missionJson ->

            val missionRecord = MissionRecord(document.id)

            missionRecord.currentVersion = document.currentVersion
            missionRecord.lastAssetChangeVersion = document.lastAssetChangeVersion
            missionRecord.documentSize = document.sizeBytes

            missionRecord.missionTypeInfo = missionJson.typeInfo.type
            missionRecord.missionTypeInfoVersion = missionJson.typeInfo.version
            missionRecord.missionPickupTable = missionJson.pickupInfo?.pickupTable
            missionRecord.title = missionJson.metadata.title
            missionRecord.playerCode = missionJson.metadata.playerCode
            missionRecord.playerShortCode =
                missionJson.metadata.playerShortCode
            missionRecord.teaser = missionJson.metadata.teaser
            missionRecord.nonSpoilerSummary =
                missionJson.metadata.nonSpoilerSummary
            missionRecord.summary = missionJson.metadata.summary
            missionRecord.shareText = missionJson.metadata.shareText
            missionRecord.lengthName = missionJson.metadata.lengthName
            missionJson.metadata.prerequisites?.let {
                // Metadata prerequisites and authorisation prerequisites go through the same
                // factory but land in separate fields. Each is converted only when present and
                // otherwise keeps the record's default.
                missionRecord.prerequisites = PrerequisitesFactory.createPrerequisite(it)
            }
            missionJson.metadata.authorisationPrerequisites?.let {
                missionRecord.authorizationPrerequisites = PrerequisitesFactory.createPrerequisite(it)
            }
            missionJson.decisions?.let {
                // decisions keeps the record's default when the script has none, rather than being
                // set to null.
                missionRecord.decisions = it
            }

            missionRecord.nextOnTitle = missionJson.nextOnTitle
            missionRecord.previouslyOnTitle = missionJson.previouslyOnTitle
            missionRecord.auxilaryNextOnSceneFilename = missionJson.auxilaryScenes?.nextOnScene?.fileName
            missionRecord.auxilaryNextOnSceneDuration = missionJson.auxilaryScenes?.nextOnScene?.duration
            missionRecord.auxilaryPreviouslyOnSceneFilename = missionJson.auxilaryScenes?.previouslyOnScene?.fileName
            missionRecord.auxilaryPreviouslyOnSceneDuration = missionJson.auxilaryScenes?.previouslyOnScene?.duration

            missionRecord.kernel = missionJson.kernel

            missionRecord.briefingClipPreCompletionTitle = missionJson.supplySceneTitles?.briefingClipPreCompletionTitle
            missionRecord.briefingClipPostCompletionTitle =
                missionJson.supplySceneTitles?.briefingClipPostCompletionTitle
            missionRecord.updateClipPreCompletionTitle = missionJson.supplySceneTitles?.updateClipPreCompletionTitle
            missionRecord.updateClipPostCompletionTitle = missionJson.supplySceneTitles?.updateClipPostCompletionTitle
            missionRecord.successClipPreCompletionTitle = missionJson.supplySceneTitles?.successClipPreCompletionTitle
            missionRecord.successClipPostCompletionTitle =
                missionJson.supplySceneTitles?.successClipPostCompletionTitle
            missionRecord.jonesIntroClipTitle = missionJson.intervalTrainingSceneTitles?.jonesIntroClipTitle
            missionRecord.departClipTitle = missionJson.intervalTrainingSceneTitles?.departClipTitle
            missionRecord.fastPrepClipTitle = missionJson.intervalTrainingSceneTitles?.fastPrepClipTitle
            missionRecord.slowPrepClipTitle = missionJson.intervalTrainingSceneTitles?.slowPrepClipTitle
            missionRecord.killClipTitle = missionJson.intervalTrainingSceneTitles?.killClipTitle
            missionRecord.continueClipTitle = missionJson.intervalTrainingSceneTitles?.continueClipTitle
            missionRecord.breakClipTitle = missionJson.intervalTrainingSceneTitles?.breakClipTitle
            missionRecord.jonesOutroClipTitle = missionJson.intervalTrainingSceneTitles?.jonesOutroClipTitle
            missionRecord.storyOutroClipTitle = missionJson.intervalTrainingSceneTitles?.storyOutroClipTitle

            // The third SceneRecord argument is the scene type id.
            val zombieScenes = missionJson.scenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", -1)
                // sortOrder is the position within this one script list, starting at 0. Every
                // scene group below restarts at 0, so sortOrder is unique only together with the
                // type id. For example, the first main scene and the first briefing scene both get
                // sortOrder 0, with type ids -1 and 0.
                record.sortOrder = index

                // populateTitledScene sets neither pickupTable nor the chase delay, so main scenes
                // copy those here themselves.
                populateTitledScene(record, scene)
                record.pickupTable = scene.pickupTable
                // The sequence number and the distance, time and in-encounter triggers are copied
                // as given. This parser does not check which of them are set or whether they
                // agree.
                record.seq = scene.sequenceNumber
                record.playAtDistance = scene.playAtDistance
                record.playAtTime = scene.playAtTime
                record.playAtDistanceInEncounter = scene.playAtDistanceInEncounter
                record.completesMission = scene.completesMission
                record.triggerChaseAfterDelay = scene.triggerChaseAfterDelay

                // Supply and artefact pickups are assigned only when present, so an absent list
                // leaves the record's default in place.
                scene.supplyPickups?.let {
                    record.supplyPickups = it
                }

                // slice and kernel are stored on each scene as well as on the mission record,
                // which gets its own kernel above.
                record.slice = scene.slice
                record.kernel = scene.kernel

                record.playerShortCode = scene.playerShortCode
                record.postCompletionShortSummary = scene.postCompletionShortSummary

                scene.artefactPickups?.let {
                    record.artefactPickups = it
                }

                // The record is the lambda's result, so mapIndexed yields one SceneRecord per
                // script scene, in script order. A null script list gives a null result through
                // the safe call.
                record
            }

            val supplyBriefingScenes = missionJson.briefingScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 0)
                record.sortOrder = index

                // Briefing, update and success scenes are all built by populateSupplyScene and
                // differ only in their type ids 0, 1 and 2.
                populateSupplyScene(record, scene)

                record
            }

            val updateBriefingScenes = missionJson.updateScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 1)
                record.sortOrder = index

                populateSupplyScene(record, scene)

                record
            }

            val updateSuccessScenes = missionJson.successScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 2)
                record.sortOrder = index

                populateSupplyScene(record, scene)

                record
            }

            val intervalTrainingWalkInstructionScenes =
                missionJson.walkInstructions?.mapIndexed { index, instruction ->
                    val record = SceneRecord(
                        document.id,
                        instruction.identifier ?: "",
                        3
                    )
                    record.sortOrder = index

                    // Walk, jog and run instructions are built the same way, with type ids 3, 4
                    // and 6. Each gets titles plus its own activityDuration.
                    populateTitledScene(record, instruction)
                    record.activityDuration = instruction.activityDuration

                    record
                }

            val intervalTrainingJogInstructionScenes =
                missionJson.jogInstructions?.mapIndexed { index, instruction ->
                    val record =
                        SceneRecord(
                            document.id,
                            instruction.identifier ?: "",
                            4
                        )
                    record.sortOrder = index

                    populateTitledScene(record, instruction)

                    record.activityDuration = instruction.activityDuration

                    record
                }

            val intervalTrainingRunInstructionScenes =
                missionJson.runInstructions?.mapIndexed { index, instruction ->

                    val record =
                        SceneRecord(
                            document.id,
                            instruction.identifier ?: "",
                            6
                        )
                    record.sortOrder = index

                    populateTitledScene(record, instruction)

                    record.activityDuration = instruction.activityDuration

                    record
                }

            val intervalTrainingDurationLeftScenes =
                missionJson.durationLeftUpdates?.mapIndexed { index, scene ->
                    val record = SceneRecord(
                        document.id,
                        scene.identifier ?: "",
                        8
                    )
                    record.sortOrder = index

                    populateTitledScene(record, scene)
                    // Duration-left updates (type 8) store their value in duration, not in
                    // activityDuration as the instruction scenes do.
                    record.duration = scene.duration

                    record
                }

            val intervalTrainingHalfWayThereScenes =
                missionJson.halfWayThereUpdates?.mapIndexed { index, scene ->
                    val record = SceneRecord(
                        document.id,
                        scene.identifier ?: "",
                        7
                    )
                    record.sortOrder = index

                    // Half-way-there updates (type 7) get only audio and prerequisites, with no
                    // titles.
                    populateZombieScene(record, scene)

                    record
                }

            val introScenes = missionJson.storyIntroScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 9)
                record.sortOrder = index

                // Intro scenes (type 9) get titles plus their pickup table, which
                // populateTitledScene does not copy.
                populateTitledScene(record, scene)

                record.pickupTable = scene.pickupTable

                record
            }

            val storyOutroScenes = missionJson.storyOutroScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 19)
                record.sortOrder = index

                // Story outro scenes (19) get only audio and prerequisites. The same holds for the
                // Jones intro (10), Jones outro (18), depart (11), continue (16), break (17), fast
                // prep (12), slow prep (13) and kill (14) scenes below.
                populateZombieScene(record, scene)

                record
            }

            val jonesIntroScenes = missionJson.jonesIntroScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 10)
                record.sortOrder = index

                populateZombieScene(record, scene)

                record
            }

            val jonesOutroScenes = missionJson.jonesOutroScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 18)
                record.sortOrder = index

                populateZombieScene(record, scene)

                record
            }

            val departScenes = missionJson.departScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 11)
                record.sortOrder = index

                populateZombieScene(record, scene)

                record
            }

            val continueScenes = missionJson.continueScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 16)
                record.sortOrder = index

                populateZombieScene(record, scene)

                record
            }

            val breakScenes = missionJson.breakScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 17)
                record.sortOrder = index

                populateZombieScene(record, scene)

                record
            }

            val fastPrepScenes = missionJson.fastPrepScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 12)
                record.sortOrder = index

                populateZombieScene(record, scene)

                record
            }

            val slowPrepScenes = missionJson.slowPrepScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 13)
                record.sortOrder = index

                populateZombieScene(record, scene)

                record
            }

            val killScenes = missionJson.killScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 14)
                record.sortOrder = index

                populateZombieScene(record, scene)

                record
            }

            val killCountScenes = missionJson.killCountScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 15)
                record.sortOrder = index

                // Kill-count scenes (15) add titles and their killCount value on top of audio and
                // prerequisites.
                populateTitledScene(record, scene)

                record.killCount = scene.killCount

                record
            }

            val updateScenes = missionJson.updateScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 1)
                record.sortOrder = index

                populateZombieScene(record, scene)

                record
            }

            val randomChatScenes = missionJson.randomChatScenes?.mapIndexed { index, scene ->
                val record = SceneRecord(document.id, scene.identifier ?: "", 20)
                record.sortOrder = index

                // Random chat scenes (20) are built like intro scenes: titles plus pickup table.
                populateTitledScene(record, scene)

                record.pickupTable = scene.pickupTable

                record
            }

            val scenes = ArrayList<SceneRecord>(zombieScenes?.size ?: 2)
            if (zombieScenes != null && zombieScenes.isNotEmpty()) {
                // The initial capacity is the number of main scenes, or 2 when there are none; the
                // list grows as the other groups are appended. Groups are added in this order:
                // main, briefing, update, success, walk, jog, run, duration-left, half-way, intro,
                // story outro, Jones intro, Jones outro, depart, continue, break, fast prep, slow
                // prep, kill, kill count, random chat. A null list, meaning the group is absent
                // from the script, is skipped, and so is an empty one.
                scenes.addAll(zombieScenes)
            }

            if (supplyBriefingScenes != null && supplyBriefingScenes.isNotEmpty()) {
                scenes.addAll(supplyBriefingScenes)
            }

            if (updateBriefingScenes != null && updateBriefingScenes.isNotEmpty()) {
                scenes.addAll(updateBriefingScenes)
            }

            if (updateSuccessScenes != null && updateSuccessScenes.isNotEmpty()) {
                scenes.addAll(updateSuccessScenes)
            }

            if (intervalTrainingWalkInstructionScenes != null && intervalTrainingWalkInstructionScenes.isNotEmpty()) {
                scenes.addAll(
                    intervalTrainingWalkInstructionScenes
                )
            }

            if (intervalTrainingJogInstructionScenes != null && intervalTrainingJogInstructionScenes.isNotEmpty()) {
                scenes.addAll(
                    intervalTrainingJogInstructionScenes
                )
            }

            if (intervalTrainingRunInstructionScenes != null && intervalTrainingRunInstructionScenes.isNotEmpty()) {
                scenes.addAll(
                    intervalTrainingRunInstructionScenes
                )
            }

            if (intervalTrainingDurationLeftScenes != null && intervalTrainingDurationLeftScenes.isNotEmpty()) {
                scenes.addAll(
                    intervalTrainingDurationLeftScenes
                )
            }

            if (intervalTrainingHalfWayThereScenes != null && intervalTrainingHalfWayThereScenes.isNotEmpty()) {
                scenes.addAll(
                    intervalTrainingHalfWayThereScenes
                )
            }

            if (introScenes != null && introScenes.size > 0) {
                // From here the checks use size > 0 instead of isNotEmpty; both skip exactly the
                // same cases.
                scenes.addAll(introScenes)
            }

            if (storyOutroScenes != null && storyOutroScenes.size > 0) {
                scenes.addAll(storyOutroScenes)
            }

            if (jonesIntroScenes != null && jonesIntroScenes.size > 0) {
                scenes.addAll(jonesIntroScenes)
            }

            if (jonesOutroScenes != null && jonesOutroScenes.size > 0) {
                scenes.addAll(jonesOutroScenes)
            }

            if (departScenes != null && departScenes.size > 0) {
                scenes.addAll(departScenes)
            }

            if (continueScenes != null && continueScenes.size > 0) {
                scenes.addAll(continueScenes)
            }

            if (breakScenes != null && breakScenes.size > 0) {
                scenes.addAll(breakScenes)
            }

            if (fastPrepScenes != null && fastPrepScenes.size > 0) {
                scenes.addAll(fastPrepScenes)
            }

            if (slowPrepScenes != null && slowPrepScenes.size > 0) {
                scenes.addAll(slowPrepScenes)
            }

            if (killScenes != null && killScenes.size > 0) {
                scenes.addAll(killScenes)
            }

            if (killCountScenes != null && killCountScenes.size > 0) {
                scenes.addAll(killCountScenes)
            }

            if (randomChatScenes != null && randomChatScenes.size > 0) {
                // After this the list is assigned to missionRecord.scenes. It is empty rather than
                // null when the script has no scenes in any group, so readers of scenes never see
                // null from this parser.
                scenes.addAll(randomChatScenes)
            }

            missionRecord.scenes = scenes

            missionRecord
        }

    }
}
