/*
 * Builds the model behind a mission screen for one target mission. It joins four live content
 * streams: the mission, its list, its list section and the main mission categories. The result is
 * a single stream of MissionSpecifier values, which goes to MissionScreenModelImpl together with
 * the mission id.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategory
import com.dalralix.zombiesrunclient.playerdata.TargetMissionData
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModelImpl
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier

import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MissionScreenModelUtil : KoinComponent {
    private val environment: Environment by inject()

    fun getMissionScreenModel(target: TargetMissionData, isVrMission: Boolean = false): MissionScreenModelImpl {
        val contentManager = environment.contentManager
        val missionList = contentManager.missionListRepository.getMissionListFlow(target.listId)
        val missionListSection = contentManager.missionListSectionRepository.getMissionListSectionFlow(
            target.sectionId)
        // Each emission of the main categories is mapped so that every entry is wrapped as a
        // PrimaryCategory built from its primaryCategoryData.
        val missionCategory = contentManager.missionCategoriesRepository.mainMissionCategories.map {PrimaryCategory(it.primaryCategoryData)}

        // combineLatest emits nothing until all four sources have emitted once, then rebuilds a
        // specifier whenever any one changes. throttleLatest then passes at most one specifier per
        // 200 ms window and keeps the newest, so a burst of updates from several repositories
        // reaches the model as few emissions.
        val specifierFlowable = Flowable.combineLatest(
            contentManager.missionRepository.get5kInclusiveMissionFlow(target.missionId, contentManager), missionList, missionListSection, missionCategory)
        { mission, missionList2, missionListSection2, missionCategory2 ->
            MissionSpecifier(
                mission,
                missionListSection2,
                missionList2,
                missionCategory2
            )
        }
        .throttleLatest(200, TimeUnit.MILLISECONDS)

        return MissionScreenModelImpl(environment, target.missionId, specifierFlowable)
    }
}
