/*
 * Defines the common base for each playable mission kind, built from a MissionMetadata bundle plus
 * typed MissionDetails. Title, prerequisites, codes, teaser, summary and share text are read
 * straight from the held metadata on each access, while the behaviour flags default to false here.
 * MISSION_TYPE maps type strings to enum entries without regard to case. The companion's create()
 * turns an entry into the matching subtype and casts the details to the class that subtype
 * expects. Callers therefore resolve the type with getEnum first, which gives null for unknown
 * strings, and then call create, which throws for NULL.
 */
package com.dalralix.zombiesrunclient.content.mission

import com.dalralix.gumyocho.content.models.ZombiePressDocument
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.gameengine.data.Mission
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.details.AirdropDetails
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails
import com.dalralix.zombiesrunclient.content.mission.details.RaceDetails
import com.dalralix.zombiesrunclient.content.mission.details.RadioDetails
import com.dalralix.zombiesrunclient.content.mission.details.StoryDetails
import com.dalralix.zombiesrunclient.content.mission.details.SupplyDetails
import com.dalralix.zombiesrunclient.content.mission.details.TimedDetails
import com.dalralix.zombiesrunclient.content.mission.mission_types.AirdropMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.IntervalMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.RaceMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.RadioMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.StoryMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.SupplyMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.TimedMission
import com.dalralix.zombiesrunclient.content.missionlistsections.ExtendedAsset

/**
 * Supertype for all mission types. Always create ZombieMission via ZombieMission.create() for the
 * correct subtype.
 */
abstract class ZombieMission protected constructor(override val identifier: String,
                                                   protected val mMetadata: MissionMetadata,
                                                   override val missionDetails: MissionDetails,
                                                   val decisions: List<StoryDecision>?,
                                                   val isDownloadNeeded: Boolean?,
                                                   val isPreloaded: Boolean?,
                                                   val progressObservable: Observable<Box<CancellableTaskHandle>>) : Mission, ZombiePressDocument
{
    //region Properties
    override val completionAnnouncementId: Int?
        get() = R.string.say_mission_complete

    // Gating comes from the metadata's prerequisites; authPrerequisites below is a separate set
    // taken from the same bundle.
    override val prerequisites: Prerequisites
        get() = mMetadata.prerequisites

    override val startAnnouncementId: Int?
        get() = R.string.say_next_mission

    override val title: String
        get() = mMetadata.title

    // Declared nullable, although MissionMetadata always holds a non-null value here.
    val authPrerequisites: Prerequisites?
        get() = mMetadata.authPrerequisites

    // Each concrete subtype supplies its own icon resource id, or null.
    abstract val icon: Int?

    val playerCode: String
        get() = mMetadata.playerCode

    val playerShortCode: String
        get() = mMetadata.playerShortCode

    // Never null in practice, because MissionMetadata substitutes the non-spoiler summary for a
    // null or empty one.
    val summary: String?
        get() = mMetadata.summary

    override val titlePrefix: String?
        get() = null

    val teaser: String
        get() = mMetadata.teaser

    val shareText: String?
        get() = mMetadata.shareText
    //endregion

    //region Methods
    override fun allowsAds(): Boolean
    {
        // The base type answers false to ads, random chases, progression, materials, progress
        // display and triggered chases; these are overrides, so subtypes can change them.
        return false
    }

    override fun allowsRandomChases(): Boolean
    {
        return false
    }

    override fun countsForProgression(): Boolean
    {
        return false
    }

    open fun getDurationString(clipSpacing: Double?): String
    {
        // The base result ignores clipSpacing and gives no text; only an overriding subtype can
        // return a real duration.
        return ""
    }

    override fun providesMaterials(): Boolean
    {
        return false
    }

    /** A home workout is told by its exercises; no mission of these types carries any. */
    open val isHomeWorkout: Boolean
        get() = false

    /**
     * The images, videos and pages shown beside a virtual race's mission once it is downloaded.
     * The mission records hold none (the MissionRecords table has no column for them), so no
     * mission carries any; a race's own assets come with its section.
     */
    val extendedAssets: List<ExtendedAsset>? = null

    fun requiresDecision(): Boolean
    {
        // True only when a decision list exists and holds at least one entry; null and empty both
        // give false. create() always passes a non-null list, but the constructor accepts null.
        return decisions != null && !decisions.isEmpty()
    }

    override fun showProgress(): Boolean
    {
        return false
    }

    override fun supportsTriggeredChases(): Boolean
    {
        return false
    }

    override fun toString(): String
    {
        // For example, identifier "m12" prints as <Mission m12>.
        return "<Mission " + identifier + ">"
    }
    //endregion

    enum class MISSION_TYPE constructor(val value: String)
    {
        /**
         * NULL marks the absence of a type; getEnum can return it, but create() refuses it.
         */
        NULL(""),
        STORY("story"),
        SUPPLY("supply"),
        AIRDROP("airdrop"),
        RACE("race"),
        RADIO("radio"),
        TIMED("timed"),
        INTERVAL("interval");

        companion object
        {
            fun getEnum(value: String): MISSION_TYPE?
            {
                // Scans all eight entries in declaration order, comparing values without regard to
                // case, so "Race" and "RACE" both give RACE; the first match wins, and a string
                // that matches none returns null.
                for (type in MISSION_TYPE.values())
                {
                    if (type.value.equals(value, ignoreCase = true))
                    {
                        return type
                    }
                }
                return null
            }
        }
    }

    companion object
    {
        //region Static Methods
        fun create(
                identifier: String,
                type: MISSION_TYPE,
                metadata: MissionMetadata,
                details: MissionDetails,
                decisions: List<StoryDecision>,
                needsDownload: Boolean?,
                isPreload: Boolean?,
                cancellableHandle: Observable<Box<CancellableTaskHandle>>): ZombieMission
        {
            // Picks the subtype by type and casts details to that subtype's details class. A
            // details object of another class makes the cast throw ClassCastException, for example
            // type RACE with StoryDetails.
            if (type == MISSION_TYPE.STORY)
            {
                return StoryMission(identifier, metadata, details as StoryDetails, decisions,
                        needsDownload, isPreload, cancellableHandle)
            }
            else if (type == MISSION_TYPE.AIRDROP)
            {
                return AirdropMission(identifier, metadata, details as AirdropDetails, decisions,
                        needsDownload, isPreload, cancellableHandle)
            }
            else if (type == MISSION_TYPE.SUPPLY)
            {
                return SupplyMission(identifier, metadata, details as SupplyDetails, decisions,
                        needsDownload, isPreload, cancellableHandle)
            }
            else if (type == MISSION_TYPE.RACE)
            {
                return RaceMission(identifier, metadata, details as RaceDetails, decisions,
                        needsDownload, isPreload, cancellableHandle)
            }
            else if (type == MISSION_TYPE.RADIO)
            {
                return RadioMission(identifier, metadata, details as RadioDetails, decisions,
                        needsDownload, isPreload, cancellableHandle)
            }
            else if (type == MISSION_TYPE.INTERVAL)
            {
                return IntervalMission(identifier, metadata, details as IntervalDetails, decisions,
                    needsDownload, isPreload, cancellableHandle)
            }
            else if (type == MISSION_TYPE.TIMED)
            {
                return TimedMission(identifier, metadata, details as TimedDetails, decisions,
                    needsDownload, isPreload, cancellableHandle)
            }
            else
            {
                // Reached only for MISSION_TYPE.NULL, since every other enum entry has a branch
                // above.
                throw NotImplementedError("Cannot create ZombieMission for NULL type!")
            }
        }
        //endregion
    }
}
