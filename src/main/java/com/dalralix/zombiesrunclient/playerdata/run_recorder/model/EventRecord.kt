/*
 * Stores run events as rows of a Room table and rebuilds them as event snapshots. The secondary
 * constructor flattens a supported Event into one wide row. The start and end times go into the
 * primary constructor, eventType records the kind of event, and only that kind's columns are
 * filled while the rest stay null. toEvent reads eventType back and builds the matching snapshot,
 * using defaults for some absent values. Each row belongs to a RunRecorderRecord through
 * parentIdentityId, so the parent must exist before insert.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder.model

import android.util.Log
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.dalralix.gameengine.data.Pickup
import com.dalralix.gameengine.data.events.Event
import com.dalralix.gameengine.data.events.EventTime
import com.dalralix.gameengine.data.events.PickupProvider
import com.dalralix.zombiesrunclient.data.events.ArtefactCollectionRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.ChaseEvent
import com.dalralix.zombiesrunclient.data.events.ChaseRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.ClipEvent
import com.dalralix.zombiesrunclient.data.events.ClipRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.CollectionEvent
import com.dalralix.zombiesrunclient.data.events.CollectionRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.MissionEvent
import com.dalralix.zombiesrunclient.data.events.MissionPlayRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.MusicTrackEvent
import com.dalralix.zombiesrunclient.data.events.MusicTrackRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.PauseEvent
import com.dalralix.zombiesrunclient.data.events.PauseRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.SupplyCollectionRunEventSnapshot
import java.util.Date

/**
 * The foreign key ties each row to a RunRecorderRecord entityId, so deleting a parent also deletes
 * its events, and the index serves lookups by parentIdentityId.
 */
@Entity(
    tableName = "EventRecords",
    foreignKeys = [
        ForeignKey(
            entity = RunRecorderRecord::class,
            parentColumns = ["entityId"],
            childColumns = ["parentIdentityId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(
            value = ["parentIdentityId"]
        )
    ]
)
/**
 * Only the five time values are primary constructor properties, so the generated equals, hashCode,
 * copy and toString ignore entityId, eventType and every event-specific column.
 */
@JvmSuppressWildcards
data class EventRecord(
    var parentIdentityId: Long,
    var startGameTime: Double?,
    var startDate: Long?,
    var endGameTime: Double?,
    var endDate: Long?
) {
    /**
     * Times are stored as game time plus epoch milliseconds from Date.time. For example, a
     * ChaseEvent sets eventType to 1 along with distance, escape flag and lost supplies, and
     * leaves the clip and mission columns null.
     */
    constructor(
        parentIdentityId: Long,
        event: Event
    ) : this(
        parentIdentityId = parentIdentityId,
        startGameTime = event.startTime.gameTime,
        startDate = event.startTime.date.time,
        endGameTime = event.endTime.gameTime,
        endDate = event.endTime.date.time
    ) {
        // The first matching branch wins, so an event that matches more than one of these types is
        // stored only as the earliest listed one.
        when (event) {
            is PauseEvent -> {
                eventType = PAUSE
            }
            is ChaseEvent -> {
                eventType = CHASE
                distanceTravelled = event.distanceTravelled
                didEscape = event.didEscape()
                lostSupplies = event.lostSupplies.map {
                    SimplePickupProvider(
                        id = it.identifier,
                        number = it.quantity,
                        isArtefact = it.isCollectableArtefact
                    )
                }
            }
            is CollectionEvent -> {
                // The subtype checks come before the fallback so supply and artefact snapshots
                // keep their own codes, 3 and 4, which toEvent needs to rebuild the right class.
                eventType = when (event) {
                    is SupplyCollectionRunEventSnapshot -> COLLECTION_SUPPLY
                    is ArtefactCollectionRunEventSnapshot -> COLLECTION_ARTEFACT
                    else -> COLLECTION
                }

                event.pickupProvider?.let {
                    collectionPickup = SimplePickupProvider(
                        id = it.identifier,
                        number = it.quantity,
                        isArtefact = it.isCollectableArtefact
                    )
                }
            }
            is MusicTrackEvent -> {
                eventType = MUSIC_TRACK
                artist = event.artist
                trackName = event.trackName
            }
            is ClipEvent -> {
                eventType = CLIP
                missionIdentifier = event.missionCode
                sceneCode = event.sceneCode
                isCompleted = event.completed
                clipTypeIdentifier = event.clipTypeIdentifier
            }
            is MissionEvent -> {
                eventType = MISSION
                missionIdentifier = event.missionIdentifier
                isCompleted = event.isCompleted
                materialsAwarded = event.materialsAwarded
                isStory = event.isStory
                isCompletionEvent = event.isCompletionEvent
            }
            else -> {
                // Unsupported events are still stored but keep eventType at DEFAULT (-1), so
                // toEvent throws NotImplementedError for such a row.
                Log.w(
                    "RunRecorder",
                    "Unknown event type: $event"
                )
            }
        }
    }

    /**
     * Zero lets Room assign a new key on insert, and the field then holds the generated row id.
     */
    @PrimaryKey(autoGenerate = true)
    var entityId: Long = 0

    /**
     * Holds one of the companion codes and decides which nullable columns below are meaningful and
     * which snapshot toEvent builds.
     */
    var eventType: Int = DEFAULT

    var distanceTravelled: Double? = null

    var didEscape: Boolean? = null

    /**
     * The converter classes turn pickup values into a storable column form and back when Room
     * writes or reads the row.
     */
    @TypeConverters(SimplePickupProviderListType::class)
    var lostSupplies: List<SimplePickupProvider>? = null

    @TypeConverters(SimplePickupProviderType::class)
    var collectionPickup: SimplePickupProvider? = null

    var artist: String? = null

    var trackName: String? = null

    var missionIdentifier: String? = null

    var sceneCode: String? = null

    var isCompleted: Boolean? = null

    var clipTypeIdentifier: String? = null

    var materialsAwarded: Int? = null

    var isStory: Boolean? = null

    var isCompletionEvent: Boolean? = null

    fun toEvent(): Event {
        // Local copies so the null checks hold for the mutable properties
        val startDate = this.startDate
        val startGameTime = this.startGameTime
        // A time is rebuilt only when both its date and game time are present; if either is
        // missing, that snapshot time is null.
        val startTime = if (startDate != null && startGameTime != null) {
            EventTime(Date(startDate), startGameTime)
        } else null

        val endDate = this.endDate
        val endGameTime = this.endGameTime
        val endTime = if (endDate != null && endGameTime != null) {
            EventTime(Date(endDate), endGameTime)
        } else null

        return when (eventType) {
            PAUSE -> PauseRunEventSnapshot(
                startTime,
                endTime
            )
            // Missing chase values fall back to no escape, no lost supplies and zero distance.
            CHASE ->
                ChaseRunEventSnapshot(
                    startTime,
                    endTime,
                    didEscape ?: false,
                    lostSupplies ?: emptyList(),
                    distanceTravelled ?: 0.0
                )
            // The constructor sets collectionPickup only when the event had a pickup provider,
            // so otherwise the pickup is null.
            COLLECTION -> {
                val pickup = collectionPickup?.let {
                    Pickup(
                        it.id,
                        it.quantity,
                        it.isArtefact
                    )
                }

                // The anonymous subclass returns the same rebuilt Pickup from both getters, or
                // null from both when none was stored.
                object : CollectionRunEventSnapshot(
                    startTime,
                    endTime
                ) {
                    override fun getPickup(): Pickup? = pickup

                    override fun getPickupProvider(): PickupProvider? = pickup
                }
            }
            // Supply and artefact rows need collectionPickup set, or the !! calls throw
            // NullPointerException; these snapshots take only the start time, so the stored end
            // time is not used.
            COLLECTION_SUPPLY -> {
                val pickup = Pickup(
                    collectionPickup!!.id,
                    collectionPickup!!.quantity,
                    collectionPickup!!.isArtefact
                )

                SupplyCollectionRunEventSnapshot(
                    startTime,
                    pickup
                )
            }
            COLLECTION_ARTEFACT -> {
                val pickup = Pickup(
                    collectionPickup!!.id,
                    collectionPickup!!.quantity,
                    collectionPickup!!.isArtefact
                )

                ArtefactCollectionRunEventSnapshot(
                    startTime,
                    pickup
                )
            }
            MUSIC_TRACK -> MusicTrackRunEventSnapshot(
                startTime,
                endTime,
                artist,
                trackName
            )
            CLIP -> ClipRunEventSnapshot(
                startTime,
                endTime,
                missionIdentifier,
                sceneCode,
                isCompleted ?: false,
                clipTypeIdentifier
            )
            // Mission rows need both times and a mission identifier, each checked with !!, while
            // isStory and isCompletionEvent pass through even when null.
            MISSION -> MissionPlayRunEventSnapshot(
                startTime = startTime!!,
                endTime = endTime!!,
                isCompleted = isCompleted ?: false,
                materialsAwarded = materialsAwarded ?: 0,
                missionIdentifier = missionIdentifier!!,
                isStory = isStory,
                isCompletionEvent = isCompletionEvent
            )
            else -> throw NotImplementedError("Unknown mission event type: $eventType")
        }
    }

    /**
     * These codes are written into stored rows, so changing one would make existing rows decode as
     * a different event type.
     */
    companion object {
        const val DEFAULT = -1
        const val PAUSE = 0
        const val CHASE = 1
        const val COLLECTION = 2
        const val COLLECTION_SUPPLY = 3
        const val COLLECTION_ARTEFACT = 4
        const val MUSIC_TRACK = 5
        const val CLIP = 6
        const val MISSION = 7
    }
}
