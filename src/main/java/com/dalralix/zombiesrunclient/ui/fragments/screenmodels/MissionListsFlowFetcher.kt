/*
 * Maps a list of mission list ids to a Flowable of the matching MissionList objects from the
 * content manager's repository.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.missionlists.MissionList

import io.reactivex.Flowable
import io.reactivex.functions.Function

class MissionListsFlowFetcher(private val environment: Environment) :
    Function<List<String>, Flowable<List<MissionList>>> {

    override fun apply(list: List<String>): Flowable<List<MissionList>> {
        // LinkedHashSet drops duplicate ids but keeps first-seen order, so [a, b, a] is requested
        // as {a, b}.
        return environment
            .contentManager
            .missionListRepository
            .getMissionListsFlow(LinkedHashSet(list))
    }
}
