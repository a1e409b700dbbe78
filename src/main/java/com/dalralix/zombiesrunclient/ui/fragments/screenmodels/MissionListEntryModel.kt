package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrapping
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionRecord
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionScreenFragmentController
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

/**
 * The model for an entry in a list of missions
 */
class MissionListEntryModel private constructor(
        val title: Flowable<String>,
        val shortCode: Flowable<String>,
        val caption: Flowable<String>,
        val iconText: Flowable<String>,
        val iconColor: Flowable<Int>,
        val iconResource: Flowable<BitmapResource>,
        val selectionRunnable: Runnable,
        val progress: Flowable<MISSION_PROGRESS_STATE>,
        val missionWrapping: Flowable<MissionWrapping>
) {

    /**
     * Only the class name is printed, so the flows are never subscribed to or shown here.
     */
    override fun toString(): String {
        return "<${javaClass.simpleName}>"
    }

    /**
     * Opens the mission screen for the selected mission
     */
    class MissionSelectionRunnable(private val mEnvironment: Environment, private val identifier: String,
                                   private val wrapping: Flowable<MissionWrapping>,
                                   private val listSection: MissionListSection,
                                   private val missionList: MissionList,
                                   private val category: MissionCategory
    ) : Runnable {
        override fun run() {
            val model = MissionScreenModelImpl.create(mEnvironment, identifier, wrapping, listSection, missionList, category)

            mEnvironment.goToFragment(MissionScreenFragmentController(mEnvironment, model), false)
        }
    }

    /**
     * The state a mission can be in
     * [.COMPLETE] - Complete
     * [.IN_PROGRESS] - In progress
     * [.NO_PROGRESS] - Never started
     */
    enum class MISSION_PROGRESS_STATE {
        COMPLETE, IN_PROGRESS, NO_PROGRESS
    }

    companion object {
        private const val DLOG = false
        private const val TAG = "MissionListEntryModel"

        /**
         * Create a model for this mission list entry
         * @param identifier           The identifier for this mission
         * @param wrappingFlow         The mission wrapping
         * @param missionFlow          The mission
         * @param defaultColor         The default tint color for the icon for this mission
         * @param missionList          The list containing the mission
         * @param listSection          The list section containing the mission
         * @param missionCategory      The category containing the mission
         * @param environment          The environment
         * @return The list entry model
         */
        fun createMissionListEntryScreenModel(
                identifier: String, wrappingFlow: Flowable<MissionWrapping>, missionFlow: Flowable<MissionRecord>,
                defaultColor: Int, missionList: MissionList, listSection: MissionListSection,
                missionCategory: MissionCategory, environment: Environment): MissionListEntryModel {
            val title = missionFlow.map { it.title }
            val shortCode = missionFlow.map { it.playerShortCode }
            val caption = missionFlow.map { it.teaser }
            val iconText = missionFlow.map {
                // An unknown type string gives null, which yields an empty icon text. Only TIMED
                // and RACE missions show their length name.
                val type = ZombieMission.MISSION_TYPE.getEnum(it.missionTypeInfo)

                if (type != null) {
                    when (type) {
                        ZombieMission.MISSION_TYPE.TIMED, ZombieMission.MISSION_TYPE.RACE -> return@map it.lengthName
                        else -> {
                        }
                    }
                }
                ""
            }

            val isStoryOrRace = missionFlow.map {
                // RACE and STORY missions use the banner icon. Unknown types give false and use
                // the plain icon.
                val type = ZombieMission.MISSION_TYPE.getEnum(it.missionTypeInfo)

                if (type != null) {
                    when (type) {
                        ZombieMission.MISSION_TYPE.RACE, ZombieMission.MISSION_TYPE.STORY -> return@map true
                        else -> {
                        }
                    }
                }
                false
            }

            // combineLatest emits nothing until both wrappingFlow and missionFlow have emitted,
            // then re-picks the icon whenever either one changes. switchMap cancels the earlier
            // inner icon flow when a newer choice
            // arrives.
            val iconResource = Flowable.combineLatest(wrappingFlow, isStoryOrRace, BiFunction<MissionWrapping, Boolean, Flowable<BitmapResource>> { wrapping, storyOrRace ->
                if (storyOrRace) {
                    wrapping.details.bannerIconResource
                } else {
                    wrapping.details.iconResource
                }
            }).switchMap { it }

            // A wrapping color of 0 counts as unset and falls back to defaultColor; any other
            // value, such as 0xFF00FF00, is used as is.
            val iconColor = wrappingFlow.map { missionWrapping ->
                missionWrapping.details.color.takeIf { it != 0 } ?: defaultColor
            }

            // The runnable holds the wrapping flow itself, not its current value, and builds a new
            // screen model on every run.
            val selectionRunnable = MissionSelectionRunnable(environment, identifier, wrappingFlow, listSection, missionList, missionCategory)

            // The snapshot is read only when wrappingFlow emits, so later progress changes show
            // only after the next wrapping emission.
            val progress = wrappingFlow.map {
                val snapshot = environment.playerManager.playerProgressController.getMissionProgressSnapshot(it.details.missionId)

                when {
                    snapshot.hasEverCompleted() -> MISSION_PROGRESS_STATE.COMPLETE
                    // Completion is checked first, so a completed mission shows COMPLETE even if
                    // replayed. A mission played with zero scenes recorded shows NO_PROGRESS.
                    snapshot.hasEverPlayed() && snapshot.playedSceneIdentifiers.size > 0 -> MISSION_PROGRESS_STATE.IN_PROGRESS
                    else -> MISSION_PROGRESS_STATE.NO_PROGRESS

                }
            }

            return MissionListEntryModel(title, shortCode, caption, iconText, iconColor, iconResource, selectionRunnable, progress, wrappingFlow)
        }
    }
}
