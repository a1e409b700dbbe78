/*
 * Fetches mission lists for the given list ids from the content manager's mission list repository
 * and returns them as a Flowable.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import io.reactivex.Flowable
import io.reactivex.functions.Function

class MissionListsLoader(private val environment: Environment) : Function<List<String>, Flowable<List<MissionList>>> {
    override fun apply(listIds: List<String>): Flowable<List<MissionList>> {
        // LinkedHashSet drops repeated ids and keeps the order in which each id first appears.
        return environment.contentManager
            .missionListRepository.getMissionListsFlow(LinkedHashSet(listIds))
    }
}
