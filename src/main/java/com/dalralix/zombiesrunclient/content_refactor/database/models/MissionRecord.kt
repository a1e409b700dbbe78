/*
 * Maps one mission to a Room table row and turns that row into a runtime ZombieMission. The
 * columns hold the mission's text, its clip titles and its pickup table name, and Room uses type
 * converters to store the prerequisites and the decision scripts. The scenes list is not stored,
 * so it must be filled with SceneRecords before snapshot is called. snapshot reads the mission
 * type from missionTypeInfo and builds metadata from the text columns. detailsFor then groups the
 * scenes by sceneType and picks the integer keys that type uses, so each type gets its own details
 * object.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiesrunclient.content.mission.MissionMetadata
import com.dalralix.zombiesrunclient.content.mission.StoryDecision
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content.mission.ZombieMission.MISSION_TYPE
import com.dalralix.zombiesrunclient.content.mission.details.AirdropDetails
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails
import com.dalralix.zombiesrunclient.content.mission.details.RaceDetails
import com.dalralix.zombiesrunclient.content.mission.details.RadioDetails
import com.dalralix.zombiesrunclient.content.mission.details.RadioSceneKernelComponent
import com.dalralix.zombiesrunclient.content.mission.details.StoryDetails
import com.dalralix.zombiesrunclient.content.mission.details.SupplyDetails
import com.dalralix.zombiesrunclient.content.mission.details.TimedDetails
import com.dalralix.zombiesrunclient.content.mission.scripts.StoryDecisionScript
import com.dalralix.zombiesrunclient.content.mission.scripts.SupplyMissionSceneTitlesScript
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter
import com.dalralix.zombiesrunclient.content_refactor.database.StoryDecisionScriptTypeConverter

import kotlin.jvm.JvmSuppressWildcards

/**
 * Each instance is one row of MissionRecords, and the sortOrder index lets queries order rows
 * without a full scan.
 */
@Entity(tableName = "MissionRecords",
        indices = [Index(value = ["sortOrder"])])
/**
 * Stops Kotlin from emitting wildcard generics such as List<? extends StoryDecisionScript> in the
 * Java signatures, so the field types match the declared type converters exactly.
 */
@JvmSuppressWildcards
data class MissionRecord(@PrimaryKey override var documentName: String) : BaseRecordObject<ZombieMission>() {
    var title: String = ""
    var playerCode: String = ""
    var playerShortCode: String = ""
    var teaser: String = ""
    var nonSpoilerSummary: String = ""
    var lengthName: String = ""

    /**
     * snapshot parses this string through MISSION_TYPE.getEnum, and a value it does not recognise
     * becomes MISSION_TYPE.NULL. The version field beside it is not read in this class.
     */
    var missionTypeInfo: String = ""
    var missionTypeInfoVersion: Int = 0

    /**
     * This name is looked up in the pickup table repository for SUPPLY missions and passed
     * unresolved to IntervalDetails for INTERVAL missions.
     */
    var missionPickupTable: String? = null

    /**
     * The default has all three constructor arguments null, so the column is never null even when
     * the source gives no prerequisites.
     */
    @TypeConverters(PrerequisitesTypeConverter::class)
    var prerequisites: Prerequisites = Prerequisites(null, null, null)

    @TypeConverters(PrerequisitesTypeConverter::class)
    var authorizationPrerequisites: Prerequisites = Prerequisites(null, null, null)

    /**
     * Comma-separated text that only RADIO missions split into RadioSceneKernelComponent values.
     */
    var kernel: String? = null

    var summary: String? = null

    var shareText: String? = null

    var previouslyOnTitle: String? = null
    var nextOnTitle: String? = null

    /**
     * Each filename and duration pair builds one optional AudioAsset for STORY missions. A missing
     * duration becomes 0.0, but a missing filename drops the asset altogether.
     */
    var auxilaryPreviouslyOnSceneFilename: String? = null
    var auxilaryPreviouslyOnSceneDuration: Double? = null
    var auxilaryNextOnSceneFilename: String? = null
    var auxilaryNextOnSceneDuration: Double? = null

    /**
     * These clip titles are passed on only when the type is INTERVAL.
     */
    var jonesIntroClipTitle: String? = null
    var jonesOutroClipTitle: String? = null
    var departClipTitle: String? = null
    var fastPrepClipTitle: String? = null
    var slowPrepClipTitle: String? = null
    var killClipTitle: String? = null
    var continueClipTitle: String? = null
    var breakClipTitle: String? = null
    var storyOutroClipTitle: String? = null

    /**
     * These six titles are copied into a SupplyMissionSceneTitlesScript, and only for SUPPLY
     * missions.
     */
    var briefingClipPreCompletionTitle: String? = null
    var briefingClipPostCompletionTitle: String? = null
    var updateClipPreCompletionTitle: String? = null
    var updateClipPostCompletionTitle: String? = null
    var successClipPreCompletionTitle: String? = null
    var successClipPostCompletionTitle: String? = null

    /**
     * Each script is wrapped in a StoryDecision by storyDecisions when the mission is built.
     */
    @TypeConverters(StoryDecisionScriptTypeConverter::class)
    var decisions: List<StoryDecisionScript> = emptyList()

    /**
     * Room skips this field, so a record loaded from the table has an empty list until the caller
     * sets it; with no scenes, every scene list built below is null.
     */
    @Ignore
    var scenes: List<SceneRecord> = emptyList()

    /**
     * Builds the details object for one mission type from the grouped scenes and this record's
     * columns, and uses contentManager's repositories to resolve pickup tables.
     */
    private fun detailsFor(type: MISSION_TYPE, resourceProvider: DocumentResourceProvider?, contentManager: ContentManager): MissionDetails {
        val pickupTableRepo = contentManager.pickupTableRepository
        val supplyRepo = contentManager.supplyRepository

        // Example: scenes with sceneType 3, 3 and 8 give {3=[a, b], 8=[c]}. A key with no scenes,
        // such as 4, then yields null rather than an empty list.
        val scenesByType = scenes.groupBy {
                    it.sceneType
                }

        return when (type) {
            MISSION_TYPE.RACE -> {
                // RACE, AIRDROP, RADIO, STORY and TIMED read only scenes keyed -1, so scenes with
                // any other sceneType are dropped for these types.
                val scenes = scenesByType[-1]?.map { it.toRaceScene(resourceProvider, contentManager) }
                RaceDetails(scenes)
            }

            MISSION_TYPE.AIRDROP -> {
                val scenes = scenesByType[-1]?.map {
                    // The pickup table is fetched per scene and only when that scene names one;
                    // otherwise the scene is built with a null record.
                    val record = it.pickupTable?.let { pickupTableRepo.getPickupTable(it, supplyRepo) }
                    it.toAirdropScene(resourceProvider,record)
                }
                AirdropDetails(scenes)
            }

            MISSION_TYPE.INTERVAL -> {
                // Each slot reads its own sceneType key and uses the converter that slot needs, so
                // one scene can land in only one slot.
                val warmupScenes =
                        scenesByType[3]?.map {
                            it.toIntervalTrainingInstructionScene(resourceProvider)
                        }
                val warmdownScenes =
                        scenesByType[4]?.map {
                            it.toIntervalTrainingInstructionScene(resourceProvider)
                        }
                val doublingWarmupScenes =
                        scenesByType[6]?.map {
                            it.toIntervalTrainingInstructionScene(resourceProvider)
                        }
                val timeRemainingScenes =
                        scenesByType[8]?.map {
                            it.toIntervalTrainingDurationLeftScene(resourceProvider)
                        }
                val halfwayScenes =
                        scenesByType[7]?.map {
                            it.toIntervalTrainingHalfwayThereScene(resourceProvider)
                        }
                val walkingTransitionDetails =
                        scenesByType[9]?.map {
                            it.toIntervalTrainingTitledScene(resourceProvider)
                        }
                val distanceTarget =
                        scenesByType[19]?.map {
                            it.toIntervalTrainingScene(resourceProvider)
                        }
                val levelStart =
                        scenesByType[10]?.map {
                            it.toIntervalTrainingScene(resourceProvider)
                        }
                val doublingTarget =
                        scenesByType[18]?.map {
                            it.toIntervalTrainingScene(resourceProvider)
                        }
                val weakOptionalSprintTimer =
                        scenesByType[11]?.map {
                            it.toIntervalTrainingScene(resourceProvider)
                        }
                val strongOptionalSprintTimer =
                        scenesByType[16]?.map {
                            it.toIntervalTrainingScene(resourceProvider)
                        }
                val endVeryStrong =
                        scenesByType[17]?.map {
                            it.toIntervalTrainingScene(resourceProvider)
                        }
                val waitUntilSafe =
                        scenesByType[12]?.map {
                            it.toIntervalTrainingScene(resourceProvider)
                        }
                val goStraightToCooldown =
                        scenesByType[13]?.map {
                            it.toIntervalTrainingScene(resourceProvider)
                        }
                val unscheduledSprints =
                        scenesByType[14]?.map {
                            it.toIntervalTrainingScene(resourceProvider)
                        }
                val unscheduledSprintsKillCount =
                        scenesByType[15]?.map {
                            it.toIntervalTrainingKillCountScene(resourceProvider)
                        }
                // Key 1 is read here for INTERVAL, while SUPPLY reads the same key as
                // endStoryScenes, so a key's meaning depends on the mission type.
                val noIntruptionsPatience =
                        scenesByType[1]?.map {
                            it.toIntervalTrainingScene(resourceProvider)
                        }
                val altTimer =
                        scenesByType[20]?.map {
                            it.toIntervalTrainingTitledScene(resourceProvider)
                        }
                // The arguments are positional, so their order must follow the IntervalDetails
                // constructor exactly.
                IntervalDetails(missionPickupTable,
                        warmupScenes,
                        warmdownScenes,
                        doublingWarmupScenes,
                        timeRemainingScenes,
                        halfwayScenes,
                        walkingTransitionDetails,
                        distanceTarget,
                        levelStart,
                        doublingTarget,
                        weakOptionalSprintTimer,
                        strongOptionalSprintTimer,
                        endVeryStrong,
                        waitUntilSafe,
                        goStraightToCooldown,
                        unscheduledSprints,
                        unscheduledSprintsKillCount,
                        noIntruptionsPatience,
                        altTimer,
                        jonesIntroClipTitle,
                        jonesOutroClipTitle,
                        departClipTitle,
                        fastPrepClipTitle,
                        slowPrepClipTitle,
                        killClipTitle,
                        continueClipTitle,
                        breakClipTitle,
                        storyOutroClipTitle,
                        contentManager)
            }

            MISSION_TYPE.RADIO -> {
                val scenes = scenesByType[-1]?.map { it.toRadioScene(resourceProvider, contentManager) }
                // Example: "a,b," splits to [a, b, ""] and dropLastWhile trims it to [a, b].
                // "a,,b" keeps its middle empty entry, and an empty kernel gives an empty list,
                // while a null kernel gives null.
                val kernelComponents = kernel?.split(",".toRegex())?.dropLastWhile(String::isEmpty)?.map(::RadioSceneKernelComponent)
                RadioDetails(scenes, kernelComponents)
            }

            MISSION_TYPE.STORY -> {
                val scenes = scenesByType[-1]?.map { it.toStoryScene(resourceProvider, contentManager) }

                // Each asset is built only when its filename is set, and its resource is null if
                // no resourceProvider was given.
                val nextOn = auxilaryNextOnSceneFilename?.let { AudioAsset(auxilaryNextOnSceneDuration
                        ?: 0.0, resourceProvider?.getResource(it)) }
                val previouslyOn = auxilaryPreviouslyOnSceneFilename?.let { AudioAsset(auxilaryPreviouslyOnSceneDuration
                        ?: 0.0, resourceProvider?.getResource(it)) }
                StoryDetails(scenes, previouslyOn, previouslyOnTitle, nextOn, nextOnTitle, contentManager)
            }

            MISSION_TYPE.TIMED -> {
                val scenes = scenesByType[-1]?.map { it.toTimedScene(resourceProvider, contentManager) }
                TimedDetails(scenes)
            }

            // snapshot maps any unrecognised missionTypeInfo to NULL, so such a record throws
            // NotImplementedError when it is snapshotted.
            MISSION_TYPE.NULL -> throw NotImplementedError("Cannot create MissionDetails for NULL type!")

            MISSION_TYPE.SUPPLY -> {
                // SUPPLY scenes are split across keys 0, 1 and 2, and scenes under any other key
                // are ignored.
                val legacyScenes = scenesByType[0]?.map { it.toSupplyScene(resourceProvider) }
                val endStoryScenes = scenesByType[1]?.map { it.toSupplyScene(resourceProvider) }
                val duplicateScenes = scenesByType[2]?.map { it.toSupplyScene(resourceProvider) }
                // Unlike AIRDROP, SUPPLY resolves one pickup table for the whole mission from
                // missionPickupTable.
                val pickupTable = missionPickupTable?.let { pickupTableRepo.getPickupTable(it, supplyRepo) }
                SupplyDetails(legacyScenes,
                        endStoryScenes,
                        duplicateScenes,
                        SupplyMissionSceneTitlesScript().apply {
                            // The label is needed because inside apply the name alone refers to
                            // the script's own property, so unqualified names would assign each
                            // property to itself.
                            briefingClipPreCompletionTitle = this@MissionRecord.briefingClipPreCompletionTitle
                            briefingClipPostCompletionTitle = this@MissionRecord.briefingClipPostCompletionTitle
                            updateClipPreCompletionTitle = this@MissionRecord.updateClipPreCompletionTitle
                            updateClipPostCompletionTitle = this@MissionRecord.updateClipPostCompletionTitle
                            successClipPreCompletionTitle = this@MissionRecord.successClipPreCompletionTitle
                            successClipPostCompletionTitle = this@MissionRecord.successClipPostCompletionTitle
                        },
                        pickupTable)
            }
        }
    }

    /**
     * A getter builds a new MissionMetadata on each access, so later changes to the fields show up
     * in the next snapshot.
     */
    private val metaData
        get() =
            MissionMetadata(
            title,
            playerCode,
            playerShortCode,
            prerequisites,
            authorizationPrerequisites,
            teaser,
            shareText,
            summary,
            nonSpoilerSummary,
            lengthName)

    /**
     * Also recomputed on each access, giving one StoryDecision per stored script in the same
     * order.
     */
    private val storyDecisions
        get() = decisions.map { StoryDecision(it) }

    /**
     * Builds the runtime mission. The download flags and the cancellation handle are passed
     * through unchanged to ZombieMission.create.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    fun snapshot(resourceProvider: DocumentResourceProvider?,
                 contentManager: ContentManager,
                 needsDownload: Boolean,
                 isPreload: Boolean,
                 cancellableHandle: Observable<Box<CancellableTaskHandle>>): ZombieMission {
        // The type is resolved before the details are built, because detailsFor chooses its scene
        // keys and its details class from it.
        val type = MISSION_TYPE.getEnum(missionTypeInfo) ?: MISSION_TYPE.NULL

        return ZombieMission.create(documentName,
                type,
                metaData,
                details = detailsFor(type, resourceProvider, contentManager),
                decisions = storyDecisions,
                needsDownload = needsDownload,
                isPreload = isPreload,
                cancellableHandle = cancellableHandle)
    }

    override fun snapshot(resourceProvider: DocumentResourceProvider?): ZombieMission {
        TODO("not implemented")
    }
}
