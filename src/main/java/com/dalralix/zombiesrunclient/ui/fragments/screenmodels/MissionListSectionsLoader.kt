/*
 * Fetches mission list sections for the given ids from the environment's content manager and
 * returns the repository's Flowable. It can be used as a flatMap function.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import io.reactivex.Flowable
import io.reactivex.functions.Function

class MissionListSectionsLoader(private val environment: Environment) :
        Function<List<String>, Flowable<List<MissionListSection>>> {
    override fun apply(sectionIds: List<String>): Flowable<List<MissionListSection>> {
        // LinkedHashSet removes duplicate ids and keeps the order in which each id first appears.
        return environment.contentManager
                .missionListSectionRepository.getMissionListSectionsFlow(LinkedHashSet(sectionIds))
    }
}
