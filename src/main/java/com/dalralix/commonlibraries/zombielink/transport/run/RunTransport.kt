/*
 * Holds one run as a transport object: an optional id, route and version, a summary and metrics,
 * and separate lists of timed events recorded during the run. Callers append most events through
 * the add methods, but artefacts and supplies go straight into their public lists. The typed
 * getters hand back the live lists, while getEvents merges every list into a fresh combined list.
 * Each nested event class stores the dates and game times from its EventTimeTransport arguments
 * and adapts itself to the matching event interface. Reading metrics fills in a missing metrics
 * version from the run's version, so set version before metrics is first read.
 */
package com.dalralix.commonlibraries.zombielink.transport.run

import com.google.gson.annotations.SerializedName
import com.dalralix.commonlibraries.zombielink.data.events.ChaseEvent
import com.dalralix.commonlibraries.zombielink.data.events.ClipEvent
import com.dalralix.commonlibraries.zombielink.data.events.Event
import com.dalralix.commonlibraries.zombielink.data.events.MissionEvent
import com.dalralix.commonlibraries.zombielink.data.events.MusicTrackEvent
import com.dalralix.commonlibraries.zombielink.data.events.PauseEvent
import com.dalralix.commonlibraries.zombielink.data.events.PickupProvider
import java.util.Date

open class RunTransport {
    var id: Long? = null

    var route: LocationsTransport? = null

    var version: String? = null
    var summary: RunSummaryTransport = RunSummaryTransport("", 0, 0, 0)
    /**
     * Both default dates are the time this RunTransport was built, with 0.0 as the third argument.
     */
    var metrics: RunMetricsTransport = RunMetricsTransport(Date(), Date(), 0.0)
        // Metrics without a version take the run's version
        get() {
            // The fill-in writes into the metrics object itself, so once it has a version, later
            // changes to the run's version no longer reach it.
            if (field.version == null) field.version = version
            return field
        }

    /**
     * Artefacts and supplies are public mutable lists appended to directly, unlike the other
     * kinds, which are private and only grow through the add methods.
     */
    val artefacts: MutableList<ArtefactPickupEventTransport> = mutableListOf()
    val supplies_gained: MutableList<SupplyPickupEventTransport> = mutableListOf()
    private val pauses: MutableList<PauseEventTransport> = mutableListOf()
    private val musics: MutableList<MusicPlayEventTransport> = mutableListOf()
    private val clips: MutableList<ClipPlayEventTransport> = mutableListOf()
    private val missions: MutableList<MissionPlayEventTransport> = mutableListOf()
    private val chases: MutableList<ChaseEventTransport> = mutableListOf()

    fun addClip(clipTransport: ClipPlayEventTransport) {
        clips.add(clipTransport)
    }

    fun addMission(missionTransport: MissionPlayEventTransport) {
        missions.add(missionTransport)
    }

    fun addMusic(eventTransport: MusicPlayEventTransport) {
        musics.add(eventTransport)
    }

    fun addPause(eventTransport: PauseEventTransport) {
        pauses.add(eventTransport)
    }

    fun addChase(eventTransport: ChaseEventTransport) {
        chases.add(eventTransport)
    }

    /**
     * Returns the live backing list as a read-only view, so later additions are visible to
     * callers.
     */
    fun getChases(): List<ChaseEventTransport> = chases

    /**
     * Like getChases, these return the live list typed as read-only, so a caller sees later
     * additions but cannot add through this reference without a cast.
     */
    fun getClips(): List<ClipPlayEventTransport> = clips

    /**
     * Builds a new list on every call in a fixed kind order (artefacts, supplies, pauses, music,
     * clips, missions, chases), not sorted by time; e.g. 2 artefacts and 1 chase give a 3-element
     * list with the chase last, and events added afterwards need another call.
     */
    fun getEvents(): List<Event> =
            mutableListOf<Event>()
                    .also { list ->
                        list.addAll(artefacts)
                        list.addAll(supplies_gained)

                        list.addAll(pauses)
                        list.addAll(musics)
                        list.addAll(clips)
                        list.addAll(missions)
                        list.addAll(chases)
                    }

    fun getMissions(): List<MissionPlayEventTransport> = missions

    fun getMusics(): List<MusicPlayEventTransport> = musics

    fun getPauses(): List<PauseEventTransport> = pauses

    /**
     * The annotations map the camelCase properties to snake_case JSON keys under Gson, while
     * materials and supplies keep their property names as keys.
     */
    data class RunSummaryTransport(
            @SerializedName("first_mission") var firstMission: String = "",
            @SerializedName("successful_chases") var successfulChases: Int = 0,
            var materials: Int = 0,
            var supplies: Int = 0
    )

    // The superclasses of events that we use in the run transporter
    open class RangedEventTransport(start: EventTimeTransport, end: EventTimeTransport) : Event {
        /**
         * The date and game time of each bound are kept as separate fields, and the getters below
         * build a new EventTimeTransport from them on each call.
         */
        internal val start_time = start.date
        internal val start_gametime = start.gameTime
        internal val end_time = end.date
        internal val end_gametime = end.gameTime

        override fun getEndTimeTransport(): EventTimeTransport = EventTimeTransport(end_time, end_gametime)

        override fun getStartTimeTransport(): EventTimeTransport = EventTimeTransport(start_time, start_gametime)
    }

    open class InstantaneousEventTransport(startTimeTransport: EventTimeTransport) : Event {
        internal val occurred_at: Date = startTimeTransport.date
        internal val gametime: Double = startTimeTransport.gameTime

        /**
         * An instant has no duration, so the start and end getters return the same date and game
         * time.
         */
        override fun getEndTimeTransport(): EventTimeTransport = EventTimeTransport(occurred_at, gametime)

        override fun getStartTimeTransport(): EventTimeTransport = EventTimeTransport(occurred_at, gametime)
    }

    /**
     * Implements Event directly rather than through RangedEventTransport, and keeps one game time
     * taken from the start.
     */
    class PauseEventTransport(start: EventTimeTransport, end: EventTimeTransport) : Event, PauseEvent {
        internal val start_time = start.date
        internal val gametime = start.gameTime
        internal val end_time = end.date

        @Suppress("unused") internal fun endDate(): Date? = end_time
        @Suppress("unused") internal fun startDate(): Date? = start_time

        override fun getEndTimeTransport(): EventTimeTransport = EventTimeTransport(end_time, gametime)

        override fun getStartTimeTransport(): EventTimeTransport = EventTimeTransport(start_time, gametime)
    }

    class ArtefactPickupEventTransport(startTimeTransport: EventTimeTransport, val artefact: String?) : InstantaneousEventTransport(startTimeTransport), PickupProvider {
        /**
         * A null artefact gives an empty identifier, each pickup counts as exactly one item, and
         * it is always flagged as a collectable artefact.
         */
        override val identifier: String get() = artefact.orEmpty()

        override val isCollectableArtefact: Boolean get() = true

        override val quantity: Int get() = 1
    }

    class SupplyPickupEventTransport(startTimeTransport: EventTimeTransport, val supply: String?, override val quantity: Int) : InstantaneousEventTransport(startTimeTransport), PickupProvider {
        /**
         * A null supply gives an empty identifier, the quantity comes from the constructor, and
         * supplies are never flagged as collectable artefacts.
         */
        override val identifier: String get() = supply.orEmpty()

        override val isCollectableArtefact: Boolean get() = false
    }

    class MusicPlayEventTransport(startTimeTransport: EventTimeTransport, endTimeTransport: EventTimeTransport, val track: String?, override val artist: String?) : RangedEventTransport(startTimeTransport, endTimeTransport), MusicTrackEvent {
        override val trackName: String? get() = track

        /**
         * Prints the literal null for a missing track or artist.
         */
        override fun toString(): String = "<MusicPlayEventTransport $trackName $artist>"
    }

    class ClipPlayEventTransport(startTimeTransport: EventTimeTransport, endTimeTransport: EventTimeTransport, val mission: String, val scene: String, override val completed: Boolean, val type: String) : RangedEventTransport(startTimeTransport, endTimeTransport), ClipEvent {
        /**
         * The type, mission and scene strings are non-null here but are exposed through nullable
         * interface properties.
         */
        override val clipTypeIdentifier: String? get() = type

        override val missionCode: String? get() = mission

        override val sceneCode: String? get() = scene
    }

    class MissionPlayEventTransport(startTimeTransport: EventTimeTransport, endTimeTransport: EventTimeTransport, var mission: String, var materials: Int, var completed: Boolean) : RangedEventTransport(startTimeTransport, endTimeTransport), MissionEvent {
        /**
         * Always null, because the constructor takes no story flag.
         */
        override val isStory: Boolean? = null

        /**
         * mission, materials and completed are vars, so these getters reflect any later
         * reassignment.
         */
        override val materialsAwarded: Int? get() = materials

        override val missionIdentifier: String? get() = mission

        override val isCompleted: Boolean? get() = completed
    }

    class ChaseLostSupplyTransport(startTimeTransport: EventTimeTransport, val supply: String, override val quantity: Int) : InstantaneousEventTransport(startTimeTransport), PickupProvider {
        override val identifier: String get() = supply

        /**
         * Stored once as a nullable Boolean and always false.
         */
        override val isCollectableArtefact: Boolean? = false
    }

    class ChaseEventTransport(startTimeTransport: EventTimeTransport, endTimeTransport: EventTimeTransport, val distance_travelled: Double, var escaped: Boolean, var supplies_lost: List<ChaseLostSupplyTransport>) : RangedEventTransport(startTimeTransport, endTimeTransport), ChaseEvent {
        override fun didEscape(): Boolean = escaped

        override fun getDistanceTravelled(): Double? = distance_travelled

        /**
         * Each call maps into a new list, and the cast cannot fail because
         * ChaseLostSupplyTransport implements PickupProvider; reassigning supplies_lost changes
         * what later calls return.
         */
        override fun getLostSupplies(): List<PickupProvider> = supplies_lost.map { it as PickupProvider }
    }
}
