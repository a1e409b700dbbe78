/*
 * Holds one mission scene as a flat Room row and turns it into the matching runtime scene object.
 * Each row belongs to a MissionRecord through listRecordName, and each to…Scene method reads only
 * the columns its scene type needs. Every converter builds an AudioAsset from audioDuration and
 * the resource that the optional provider returns for audioFileName, and passes prerequisites
 * through unchanged. Nullable numeric and flag columns fall back to 0, 0.0 or false where the
 * target takes a non-null value. The caller chooses which converter to call; nothing here
 * dispatches on sceneType.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.content.mission.scenes.AirdropScene
import com.dalralix.zombiesrunclient.content.mission.scenes.IntervalTrainingDurationLeftScene
import com.dalralix.zombiesrunclient.content.mission.scenes.IntervalTrainingHalfwayThereScene
import com.dalralix.zombiesrunclient.content.mission.scenes.IntervalTrainingInstructionScene
import com.dalralix.zombiesrunclient.content.mission.scenes.IntervalTrainingKillCountScene
import com.dalralix.zombiesrunclient.content.mission.scenes.IntervalTrainingScene
import com.dalralix.zombiesrunclient.content.mission.scenes.IntervalTrainingTitledScene
import com.dalralix.zombiesrunclient.content.mission.scenes.RaceScene
import com.dalralix.zombiesrunclient.content.mission.scenes.RadioScene
import com.dalralix.zombiesrunclient.content.mission.scenes.ScriptedArtefactPickup
import com.dalralix.zombiesrunclient.content.mission.scenes.ScriptedSupplyPickup
import com.dalralix.zombiesrunclient.content.mission.scenes.StoryScene
import com.dalralix.zombiesrunclient.content.mission.scenes.SupplyScene
import com.dalralix.zombiesrunclient.content.mission.scenes.TimedScene
import com.dalralix.zombiesrunclient.content.mission.scripts.ScriptedArtefactPickupScript
import com.dalralix.zombiesrunclient.content.mission.scripts.ScriptedSupplyPickupScript
import com.dalralix.zombiesrunclient.content.pickuptable.ZombiePickupTable
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.content_refactor.database.ArtefactPickupScriptListType
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter
import com.dalralix.zombiesrunclient.content_refactor.database.SupplyPickupScriptListType
import kotlin.jvm.JvmSuppressWildcards

/**
 * Deleting a MissionRecord cascades to every row whose listRecordName equals its documentName. The
 * listRecordName index serves that foreign key and per-mission lookups, and the composite index
 * covers lookups by sceneType ordered by sortOrder.
 */
@Entity(
    tableName = "SceneRecords",
    foreignKeys = [ForeignKey(
        entity = MissionRecord::class,
        parentColumns = arrayOf("documentName"),
        childColumns = arrayOf("listRecordName"),
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("listRecordName"), Index(value = ["sceneType", "sortOrder"])]
)
/**
 * Keeps the List<…> types in Java signatures free of wildcards, so Room's Java-based processing
 * sees the exact element types.
 */
@JvmSuppressWildcards
data class SceneRecord(
    val listRecordName: String,
    val identifier: String,
    val sceneType: Int
) {
    // With autoGenerate, a value of 0 tells Room to assign a fresh id on insert. It is declared in
    // the body, so the data class equals, hashCode and copy ignore it, like every other body
    // property.
    @PrimaryKey(autoGenerate = true)
    var entityId: Int = 0

    // Defaults to 0, so rows that never get an order tie with each other.
    var sortOrder: Int = 0

    // Read only by the duration-left scene, which gets 0.0 when this is null.
    var duration: Double? = null
    // Looked up through DocumentResourceProvider.getResource; when the provider is null, the asset
    // gets a null resource.
    var audioFileName: String = ""
    // Nullable despite its 0.0 default; every converter maps null to 0.0.
    var audioDuration: Double? = 0.0
    // Passed through as a nullable string to the titled, race, radio, story, supply and timed
    // scenes; the airdrop converter takes a ZombiePickupTable argument instead.
    var pickupTable: String? = null
    var postCompletionShortSummary: String = ""
    var playerShortCode: String? = null
    // Read only by the instruction scene, with null mapped to 0.0.
    var activityDuration: Double? = null
    // Passed as-is, including null, to the race, story, supply and timed scenes.
    var triggerChaseAfterDelay: Double? = null
    var preCompletionTitle: String = ""
    var postCompletionTitle: String = ""
    // Read only by the kill-count scene, with null mapped to 0.
    var killCount: Int? = null
    // Non-null, and read only by the timed scene.
    var playAtTime: Double = 0.0
    // Used by the airdrop and race scenes, with null mapped to 0.0.
    var playAtDistance: Double? = null
    var playAtDistanceInEncounter: Double? = null
    // Used by the airdrop and radio scenes, with null mapped to 0.
    var seq: Int? = null
    // Read only by the airdrop scene, with null mapped to false.
    var completesMission: Boolean? = null
    // The radio converter maps this through ZRConstants.RADIO_SCENE_SLICE.getEnum, and passes
    // kernel on the next line unchanged.
    var slice: String? = null
    var kernel: String? = null

    // These Int codes run from -1 to 20 and are compile-time constants, so they are inlined
    // wherever they are referenced.
    companion object {
        const val DEFAULT = -1
        const val BRIEFING = 0
        const val UPDATE = 1
        const val SUCCESS = 2
        const val WALK_INSTRUCTIONS = 3
        const val JOG_INSTRUCTIONS = 4
        const val RUN_INSTRUCTIONS = 5
        const val SPRINT_INSTRUCTIONS = 6
        const val HALFWAY_THERE_UPDATES = 7
        const val DURATION_LEFT_UPDATES = 8
        const val STORY_INTRO = 9
        const val JONES_INTRO = 10
        const val DEPART = 11
        const val FASTPREP = 12
        const val SLOWPREP = 13
        const val KILL = 14
        const val KILL_COUNT = 15
        const val CONTINUE = 16
        const val BREAK = 17
        const val JONES_OUTRO = 18
        const val STORY_OUTRO = 19
        const val RANDOM_CHAT = 20
    }

    // Persisted through PrerequisitesTypeConverter. A new row starts with all three constructor
    // arguments null, and every converter passes the value on unchanged.
    @TypeConverters(PrerequisitesTypeConverter::class)
    var prerequisites: Prerequisites = Prerequisites(null, null, null)

    // Stored as a single column through the list converter; the story converter wraps each script
    // in a ScriptedArtefactPickup.
    @TypeConverters(ArtefactPickupScriptListType::class)
    var artefactPickups: List<ScriptedArtefactPickupScript> = emptyList()

    // The story converter wraps each script in a ScriptedSupplyPickup, while the supply converter
    // passes the raw script list.
    @TypeConverters(SupplyPickupScriptListType::class)
    var supplyPickups: List<ScriptedSupplyPickupScript> = emptyList()

    // Example: with audioDuration, seq, completesMission and playAtDistance all null, this builds
    // AudioAsset(0.0, …) with seq 0, completesMission false and distance 0.0. The pickup table
    // comes from the caller, not from the pickupTable column.
    fun toAirdropScene(
        documentResourceProvider: DocumentResourceProvider?,
        zombiePickupTable: ZombiePickupTable?
    ): AirdropScene = AirdropScene(
        identifier,
        AudioAsset(
            audioDuration ?: 0.0,
            documentResourceProvider?.getResource(audioFileName)
        ),
        prerequisites,
        preCompletionTitle,
        postCompletionTitle,
        zombiePickupTable,
        seq ?: 0,
        completesMission ?: false,
        playAtDistance ?: 0.0
    )

    // Combines the titles with duration.
    fun toIntervalTrainingDurationLeftScene(
        documentResourceProvider: DocumentResourceProvider?
    ): IntervalTrainingDurationLeftScene = IntervalTrainingDurationLeftScene(
        identifier,
        AudioAsset(
            audioDuration ?: 0.0,
            documentResourceProvider?.getResource(audioFileName)
        ),
        prerequisites,
        preCompletionTitle,
        postCompletionTitle,
        duration ?: 0.0
    )

    // Uses only identifier, audio and prerequisites; both titles are ignored.
    fun toIntervalTrainingHalfwayThereScene(
        documentResourceProvider: DocumentResourceProvider?
    ): IntervalTrainingHalfwayThereScene = IntervalTrainingHalfwayThereScene(
        identifier,
        AudioAsset(
            audioDuration ?: 0.0,
            documentResourceProvider?.getResource(audioFileName)
        ),
        prerequisites
    )

    // Uses activityDuration, not duration, for the scene's length.
    fun toIntervalTrainingInstructionScene(
        documentResourceProvider: DocumentResourceProvider?
    ): IntervalTrainingInstructionScene = IntervalTrainingInstructionScene(
        identifier,
        AudioAsset(
            audioDuration ?: 0.0,
            documentResourceProvider?.getResource(audioFileName)
        ),
        prerequisites,
        preCompletionTitle,
        postCompletionTitle,
        activityDuration ?: 0.0
    )

    // Combines the titles with killCount, defaulting to 0.
    fun toIntervalTrainingKillCountScene(
        documentResourceProvider: DocumentResourceProvider?
    ): IntervalTrainingKillCountScene = IntervalTrainingKillCountScene(
        identifier,
        AudioAsset(
            audioDuration ?: 0.0,
            documentResourceProvider?.getResource(audioFileName)
        ),
        prerequisites,
        preCompletionTitle,
        postCompletionTitle,
        killCount ?: 0
    )

    // Same inputs as the halfway scene: identifier, audio and prerequisites only.
    fun toIntervalTrainingScene(
        documentResourceProvider: DocumentResourceProvider?
    ): IntervalTrainingScene = IntervalTrainingScene(
        identifier,
        AudioAsset(
            audioDuration ?: 0.0,
            documentResourceProvider?.getResource(audioFileName)
        ),
        prerequisites
    )

    // Passes the pickupTable name, which may be null.
    fun toIntervalTrainingTitledScene(
        documentResourceProvider: DocumentResourceProvider?
    ): IntervalTrainingTitledScene = IntervalTrainingTitledScene(
        identifier,
        AudioAsset(
            audioDuration ?: 0.0,
            documentResourceProvider?.getResource(audioFileName)
        ),
        prerequisites,
        preCompletionTitle,
        postCompletionTitle,
        pickupTable
    )

    // triggerChaseAfterDelay keeps its null, while playAtDistance falls back to 0.0;
    // contentManager is handed on to the scene.
    fun toRaceScene(
        documentResourceProvider: DocumentResourceProvider?,
        contentManager: ContentManager
    ): RaceScene = RaceScene(
        identifier,
        AudioAsset(
            audioDuration ?: 0.0,
            documentResourceProvider?.getResource(audioFileName)
        ),
        prerequisites,
        preCompletionTitle,
        postCompletionTitle,
        pickupTable,
        triggerChaseAfterDelay,
        playAtDistance ?: 0.0,
        contentManager
    )

    // Of all the converters, this is the only one that reads slice and kernel.
    fun toRadioScene(
        documentResourceProvider: DocumentResourceProvider?,
        contentManager: ContentManager
    ): RadioScene = RadioScene(
        identifier,
        AudioAsset(
            audioDuration ?: 0.0,
            documentResourceProvider?.getResource(audioFileName)
        ),
        prerequisites,
        preCompletionTitle,
        postCompletionTitle,
        pickupTable,
        seq ?: 0,
        ZRConstants.RADIO_SCENE_SLICE.getEnum(slice),
        kernel,
        contentManager
    )

    // Maps each stored script list into a new list of wrappers, so empty lists stay empty. It is
    // the only converter that reads playerShortCode and postCompletionShortSummary.
    fun toStoryScene(
        documentResourceProvider: DocumentResourceProvider?,
        contentManager: ContentManager
    ): StoryScene = StoryScene(
        identifier,
        AudioAsset(
            audioDuration ?: 0.0,
            documentResourceProvider?.getResource(audioFileName)
        ),
        prerequisites,
        preCompletionTitle,
        postCompletionTitle,
        pickupTable,
        triggerChaseAfterDelay,
        playerShortCode,
        postCompletionShortSummary,
        artefactPickups.map { ScriptedArtefactPickup(it) },
        supplyPickups.map { ScriptedSupplyPickup(it) },
        contentManager
    )

    // Takes no titles or contentManager and hands over supplyPickups without wrapping them.
    fun toSupplyScene(
        documentResourceProvider: DocumentResourceProvider?
    ): SupplyScene = SupplyScene(
        identifier,
        AudioAsset(
            audioDuration ?: 0.0,
            documentResourceProvider?.getResource(audioFileName)
        ),
        prerequisites,
        pickupTable,
        triggerChaseAfterDelay,
        supplyPickups
    )

    // Schedules by playAtTime, which has no null case, and ignores playAtDistance.
    fun toTimedScene(
        documentResourceProvider: DocumentResourceProvider?,
        contentManager: ContentManager
    ): TimedScene = TimedScene(
        identifier,
        AudioAsset(
            audioDuration ?: 0.0,
            documentResourceProvider?.getResource(audioFileName)
        ),
        prerequisites,
        preCompletionTitle,
        postCompletionTitle,
        pickupTable,
        triggerChaseAfterDelay,
        playAtTime,
        contentManager
    )
}
