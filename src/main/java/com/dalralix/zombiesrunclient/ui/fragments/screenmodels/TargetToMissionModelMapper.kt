/*
 * Turns a stored target mission record into a mission screen model. The record's mission, list and
 * section ids each select a content stream from the content manager. Those three streams and the
 * main categories are joined into one stream of MissionSpecifier values, which the screen model
 * receives along with the environment and mission id.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategory
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import com.dalralix.zombiesrunclient.playerdata.TargetMissionData
import io.reactivex.Flowable
import io.reactivex.functions.Function4

class TargetToMissionModelMapper(private val mEnvironment: Environment) :
    com.dalralix.coreutils.observable.Mapper<TargetMissionData, MissionScreenModel> {
    override fun map(data: TargetMissionData): MissionScreenModel {
        val contentManager = mEnvironment.getContentManager()
        return MissionScreenModelImpl(
            mEnvironment,
            data.getMissionId(),
            Flowable.combineLatest(
                contentManager.missionRepository.get5kInclusiveMissionFlow(
                    data.getMissionId(), contentManager
                ),
                contentManager.missionListRepository.getMissionListFlow(data.getListId()),
                contentManager.missionListSectionRepository.getMissionListSectionFlow(data.getSectionId()),
                contentManager.missionCategoriesRepository.mainMissionCategories.map { primaryCategoryData ->
                    PrimaryCategory(
                        primaryCategoryData.primaryCategoryData
                    )
                },
                Function4 { mission: ZombieMission?, missionList: MissionList?, missionListSection: MissionListSection?, missionCategory: MissionCategory? ->
                    MissionSpecifier(
                        mission!!, missionListSection!!, missionList!!, missionCategory!!
                    )
                })
        )

    }
}
