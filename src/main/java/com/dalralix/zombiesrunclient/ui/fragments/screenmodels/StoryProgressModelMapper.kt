/*
 * Builds one red progress model per section from the section's name, its mission ids and the
 * completed ids given at construction.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.R

class StoryProgressModelMapper(
    private val sectionNames: List<String>,
    private val completedIds: List<String>
) : io.reactivex.functions.Function<List<List<String>>, List<StatisticsProgressModel>> {

    override fun apply(sectionIds: List<List<String>>): List<StatisticsProgressModel> {
        val result = mutableListOf<StatisticsProgressModel>()
        // Names and id lists are paired by index, and any extra entries on the longer side are
        // ignored. For example, 3 names and 2 id lists give 2 models.
        val count = minOf(sectionNames.size, sectionIds.size)

        for (i in 0..count - 1) {
            val sectionName = sectionNames[i]
            val sectionMissionIds = sectionIds[i]

            // A section with no ids counts as complete, because 0 completed equals a size of 0.
            val completedCount = sectionMissionIds.count { completedIds.contains(it) }
            val completedSection = completedCount == sectionMissionIds.size

            result.add(StatisticsProgressModel(sectionName, R.color.color_main_red, sectionMissionIds.size, completedCount, completedSection))
        }

        return result
    }
}
