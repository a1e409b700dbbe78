/*
 * Bundles the content an interval-training mission needs: instruction scenes for each pace,
 * progress updates, story and event scene lists, groups of clip titles and a resolved pickup
 * table. The constructor copies the scene lists straight into properties and wraps each clip-title
 * string in SceneTitles. It also resolves the pickup table through the ContentManager's
 * repositories. Callers get pace-specific instructions from getInstructionsForPace, keyed by the
 * nested IntervalTrainingActivityType enum, which also maps text keys and speed ranks.
 */
package com.dalralix.zombiesrunclient.content.mission.details

import android.util.Log

import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.zombiesrunclient.content.mission.scenes.SceneTitles
import com.dalralix.zombiesrunclient.content.mission.scenes.ZombieScene
import com.dalralix.zombiesrunclient.content.pickuptable.ZombiePickupTable
import com.dalralix.zombiesrunclient.content_refactor.ContentManager

/**
 * Any list or title argument may be null. contentManager is used only while this object is built,
 * to resolve the pickup table, and is not stored.
 */
class IntervalDetails (pickupTable:String?,
    walkInstructions: List<ZombieScene>?,
    jogInstructions: List<ZombieScene>?,
    sprintInstructions: List<ZombieScene>?,

    durationLeftUpdates: List<ZombieScene>?,
    halfWayThereUpdates: List<ZombieScene>?,

    storyIntroScenes: List<ZombieScene>?,
    storyOutroScenes: List<ZombieScene>?,
    jonesIntroScenes: List<ZombieScene>?,
    jonesOutroScenes: List<ZombieScene>?,
    departScenes: List<ZombieScene>?,
    continueScenes: List<ZombieScene>?,
    breakScenes: List<ZombieScene>?,
    fastPrepScenes: List<ZombieScene>?,
    slowPrepScenes: List<ZombieScene>?,
    killScenes: List<ZombieScene>?,
    killCountScenes: List<ZombieScene>?,
    updateScenes: List<ZombieScene>?,
    randomChatScenes : List<ZombieScene>?,

    jonesIntroClipTitles:String?,
    jonesOutroClipTitles:String?,
    departClipTitles:String?,
    fastPrepClipTitles:String?,
    slowPrepClipTitles:String?,
    killClipTitles:String?,
    continueClipTitles:String?,
    breakClipTitles:String?,
    storyOutroClipTitles:String?,
                       contentManager: ContentManager)
    : MissionDetails
{
    // These three lists are private, so they are reached only through getInstructionsForPace with
    // an activity type.
    private val walkInstructions = walkInstructions
    private val jogInstructions = jogInstructions
    private val sprintInstructions = sprintInstructions

    val durationLeftUpdates = durationLeftUpdates
    val halfWayThereUpdates = halfWayThereUpdates

    val storyIntroScenes = storyIntroScenes
    val storyOutroScenes = storyOutroScenes
    val jonesIntroScenes = jonesIntroScenes
    val jonesOutroScenes = jonesOutroScenes
    val departScenes = departScenes
    val continueScenes = continueScenes
    val breakScenes = breakScenes
    val fastPrepScenes = fastPrepScenes
    val slowPrepScenes = slowPrepScenes
    val killScenes = killScenes
    val killCountScenes = killCountScenes
    val updateScenes = updateScenes
    val randomChatScenes = randomChatScenes

    // A null key skips the lookup and leaves the table null. Otherwise the key is resolved once,
    // at construction, against the supply repository.
    val pickupTable: ZombiePickupTable? = if(pickupTable == null) null else contentManager.pickupTableRepository.getPickupTable(pickupTable, contentManager.supplyRepository)

    // Every title string is wrapped, even a null one, so these SceneTitles properties are
    // themselves never null.
    val jonesIntroClipTitles = SceneTitles(jonesIntroClipTitles)
    val jonesOutroClipTitles = SceneTitles(jonesOutroClipTitles)
    val departClipTitles = SceneTitles(departClipTitles)
    val fastPrepClipTitles = SceneTitles(fastPrepClipTitles)
    val slowPrepClipTitles = SceneTitles(slowPrepClipTitles)
    val killClipTitles = SceneTitles(killClipTitles)
    val continueClipTitles = SceneTitles(continueClipTitles)
    val breakClipTitles = SceneTitles(breakClipTitles)
    val storyOutroClipTitles = SceneTitles(storyOutroClipTitles)

    // Returns the list that was passed for the given pace, which may be null. For example, JOG
    // gives jogInstructions.
    fun getInstructionsForPace(type: IntervalTrainingActivityType) : List<ZombieScene>?
    {
        return when(type)
        {
            IntervalTrainingActivityType.WALK -> walkInstructions
            IntervalTrainingActivityType.JOG -> jogInstructions
            IntervalTrainingActivityType.SPRINT -> sprintInstructions
            else -> throw RuntimeException("unexpected ActivityType $type")
        }
    }

    // Each constant carries a lowercase text key that getEnum matches strings against.
    enum class IntervalTrainingActivityType constructor(key:String)
    {
        WALK("walk"),
        JOG("jog"),
        SPRINT("sprint");

        /**
         * keyValue starts as the constructor key. Its setter is internal, so only code in this
         * module can change it, and any change also changes what getEnum matches.
         */
        var keyValue: String = key
            internal set

        companion object {
            /**
             * Checks the constants in declaration order and compares without regard to case, so
             * "Sprint" and "SPRINT" both give SPRINT. A string that matches no key throws
             * IllegalArgumentException carrying that string.
             */
            fun getEnum(value: String):  IntervalDetails.IntervalTrainingActivityType {
                for(v in values())
                    if(v.keyValue.equals(value, ignoreCase = true)) return v
                throw IllegalArgumentException(value)
            }

            /**
             * Builds a new mutable ArrayList on each access, in the order WALK, JOG, SPRINT, so
             * callers may change it without affecting the enum.
             */
            val valuesAsList : List<IntervalDetails.IntervalTrainingActivityType>
                get() {
                    val list = ArrayList<IntervalDetails.IntervalTrainingActivityType>()
                    list.addAll(IntervalDetails.IntervalTrainingActivityType.values())
                    return list
                }
        }

        /**
         * Ranks the paces from slowest to fastest as 1, 2 and 3. Any other value is logged as an
         * error and gets 0.
         */
        fun getSpeedIndex() : Int
        {
            when(this)
            {
                WALK -> return  1
                JOG -> return 2
                SPRINT -> return 3
                else ->
                {
                    Log.e(IntervalDetails.IntervalTrainingActivityType::class.java.getSimpleName(), "invalid type " + this)
                    return 0
                }
            }
        }

    }
}
