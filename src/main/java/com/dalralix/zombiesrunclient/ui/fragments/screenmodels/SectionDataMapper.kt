/*
 * For each named section, swaps its list of section ids for a Flowable of those sections' mission
 * wrapping ids, merged into one list, and keeps the name beside it.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.Environment
import io.reactivex.Flowable

class SectionDataMapper(private val environment: Environment) : io.reactivex.functions.Function<List<Pair<String, List<String>>>, List<Pair<String, Flowable<List<String>>>>> {

    /**
     * This only builds the Flowables and subscribes to none of them, so each stream stays idle
     * until a caller subscribes to it.
     */
    override fun apply(sections: List<Pair<String, List<String>>>): List<Pair<String, Flowable<List<String>>>> {
        return sections.map {
            val sectionName = it.first
            val outList = it.second
            // Example: ids [a, a, b] become the set {a, b}. If section a holds [m1, m2] and
            // section b holds [m3], the stream emits [m1, m2, m3].
            val missionIds: Flowable<List<String>> =
                environment.contentManager
                    .missionListSectionRepository
                    .getMissionListSectionsFlow(LinkedHashSet(outList))
                    .map(SectionIdsExtractor)
                    .map(FlattenIdLists)

            Pair(sectionName, missionIds)
        }
    }
}
