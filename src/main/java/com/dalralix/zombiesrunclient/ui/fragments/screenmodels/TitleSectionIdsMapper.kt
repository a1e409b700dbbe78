/*
 * Turns each MissionList into a pair of its title and its section ids, keeping the list order.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.missionlists.MissionList

import io.reactivex.functions.Function

import kotlin.Pair

object TitleSectionIdsMapper : Function<List<MissionList>, List<Pair<String, List<String>>>> {

    override fun apply(list: List<MissionList>): List<Pair<String, List<String>>> {
        return list.map {
            // A null title becomes an empty string, so the first value of each pair is never null.
            Pair(it.details.title ?: "", it.details.sectionIds)
        }
    }
}
