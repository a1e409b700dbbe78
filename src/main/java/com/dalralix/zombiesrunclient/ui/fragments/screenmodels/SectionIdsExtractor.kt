/*
 * Takes the mission wrapping id list from each section's details, one inner list per section in
 * input order. FlattenIdLists can then merge these lists into one.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import io.reactivex.functions.Function

object SectionIdsExtractor : Function<List<MissionListSection>, List<List<String>>> {
    override fun apply(sections: List<MissionListSection>): List<List<String>> {
        val listOfLists = mutableListOf<List<String>>()
        sections.forEach {
            val details = it.details
            listOfLists.add(details.missionWrappingIds)
        }
        return listOfLists
    }
}
