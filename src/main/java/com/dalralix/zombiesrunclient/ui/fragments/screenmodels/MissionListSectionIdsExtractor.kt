/*
 * Turns each mission list into its list of section ids, giving one inner list per mission list, in
 * the same order.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import io.reactivex.functions.Function

object MissionListSectionIdsExtractor : Function<List<MissionList>, List<List<String>>> {
    override fun apply(missionLists: List<MissionList>): List<List<String>> {
        return missionLists.map { it.details.sectionIds }
    }
}
