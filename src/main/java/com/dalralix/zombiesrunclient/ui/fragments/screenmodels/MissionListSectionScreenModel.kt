/*
 * Builds the screen model for one mission list section, with one entry for each wrapping id in the
 * section details. All entries share a single wrappings stream, and empty emissions are dropped
 * from it. Each entry picks its wrapping from that stream by id and derives a completion-record
 * stream from the wrapping's mission id. The entries are returned in id order, paired with the
 * section's story arc mode, together with the section title and display prerequisites.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.util.Pair
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSectionDetails

/**
 * The constructor is private, so instances come only from createMissionListSectionScreenModel in
 * the companion.
 */
class MissionListSectionScreenModel private constructor(val title: String, val data: Pair<List<MissionListEntryModel>, MissionListSectionDetails.STORY_ARC_MODE?>, val prerequisites: Prerequisites?) {


    override fun toString(): String {
        return "<MissionListSectionScreenModel $title entries ${data.first}>";
    }

    companion object {
        private const val DLOG = false;
        private const val TAG = "MissionListSectionScreenModel";

        fun createMissionListSectionScreenModel(
            environment: Environment,
            missionListSection: MissionListSection,
            category: MissionCategory,
            missionList: MissionList
        ): MissionListSectionScreenModel {
            val details = missionListSection.details;
            val repository = environment.contentManager.missionWrappingRepository;
            val wrappingIds = details.missionWrappingIds;

            // Emissions that are empty lists are dropped, so the fallback to first() below always
            // has an element to return.
            val masterWrappingFlowable = repository.getMissionWrappingsFlow(wrappingIds)
                // Not all section members are available
                .filter { it.isNotEmpty() }

            // The list is presized to the id count and keeps the order of wrappingIds. A repeated
            // id produces a repeated entry.
            val models = ArrayList<MissionListEntryModel>(wrappingIds.size);
            for (wrappingId in wrappingIds) {
                // We need a wrapping with the given ID, but that ID might not exist - use the first available wrapping as a placeholder
                val wrappingFlowable = masterWrappingFlowable.map { wrappings -> wrappings.firstOrNull { it.identifier == wrappingId } ?: wrappings.first() };

                // We also need the completion status of this mission, so we need to extract the mission ID
                val missionCompletionFlowable = wrappingFlowable
                    .distinctUntilChanged { t1, t2 -> t1.details.missionId == t2.details.missionId }
                    .switchMap { environment.contentManager.missionRepository.getMissionRecordFlow(it.details.missionId) }

                models.add(
                    MissionListEntryModel.createMissionListEntryScreenModel(
                        wrappingId, wrappingFlowable, missionCompletionFlowable, details.color, missionList, missionListSection, category, environment
                    )
                )
            }

            return MissionListSectionScreenModel(details.title, Pair(models, details.storyArcMode), missionListSection.displayPrerequisites);
        }
    }

}
