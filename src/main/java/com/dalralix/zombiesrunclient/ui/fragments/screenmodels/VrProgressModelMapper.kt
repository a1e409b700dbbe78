/*
 * Builds one blue progress model per mission list section. Each model holds the section title, its
 * total id count and how many of those ids are completed. Sections that contain VR missions can
 * count as complete under a looser rule.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection

object VrProgressModelMapper
    : io.reactivex.functions.Function<Pair<List<String>, List<MissionListSection>>,
        List<StatisticsProgressModel>> {

    override fun apply(
        pair: Pair<List<String>, List<MissionListSection>>)
            : List<StatisticsProgressModel> {

        val completedMissionIds = pair.first
        val sections = pair.second

        val vrProgressModels = mutableListOf<StatisticsProgressModel>()
        sections.forEach {
            val missionIds = it.details.missionWrappingIds
            var vrTotal = 0
            var vrCompleted = 0
            var totalCompleted = 0

            // The totals count every id. The VR counters are used only by the completion rule
            // below and do not go into the model.
            missionIds.forEach {
                val isVrMission = (it.startsWith("VR") && it.contains("-M"))
                if (isVrMission) vrTotal++
                if (completedMissionIds.contains(it)) {
                    totalCompleted++
                    if (isVrMission) vrCompleted++
                }
            }

            val sectionGrandTotal = it.details.missionWrappingIds.size
            val color = R.color.zr7_blue

            // An empty section is complete, because 0 completed equals a total of 0.
            val completedAll = totalCompleted == sectionGrandTotal
            // A section is also complete when at least one VR id is done and more ids are done
            // than there are non-VR ids. Example: 10 ids with 4 VR, and 7 done including 1 VR,
            // gives 7 > 6, so the section is complete. With 6 done including 1 VR, 6 > 6 is false,
            // so it is not.
            val partialCompletion = vrCompleted > 0 && totalCompleted > (sectionGrandTotal - vrTotal)

            val isComplete = completedAll || partialCompletion

            vrProgressModels.add(
                StatisticsProgressModel(
                    it.details.title,
                    color,
                    sectionGrandTotal,
                    totalCompleted,
                    isComplete))
        }

        return vrProgressModels
    }
}
