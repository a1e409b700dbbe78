/*
 * Puts the completed ids and the mission list sections into one Pair, unchanged, for use as a zip
 * function. The result has the same type that VrProgressModelMapper takes as input.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import io.reactivex.functions.BiFunction

object CompletedIdsAndSectionsZipper : BiFunction<List<String>, List<MissionListSection>,
        Pair<List<String>, List<MissionListSection>>> {
    override fun apply(completedIdsList: List<String>,
                       missionListSection: List<MissionListSection>)
            : Pair<List<String>, List<MissionListSection>> {
        return Pair(completedIdsList, missionListSection)
    }
}
