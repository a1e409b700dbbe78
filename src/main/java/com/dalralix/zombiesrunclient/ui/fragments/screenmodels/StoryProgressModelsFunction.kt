/*
 * Turns a pair of completed ids and named section id streams into one stream of story progress
 * models. Names and streams are split into two parallel lists in the same order. The streams are
 * combined through CollectedSectionsCombiner, and each result is mapped by
 * StoryProgressModelMapper against the completed ids captured when apply runs.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.Flowable

object StoryProgressModelsFunction : io.reactivex.functions.Function<Pair<List<String>, List<Pair<String, Flowable<List<String>>>>>, Flowable<List<StatisticsProgressModel>>> {
    override fun apply(completedIdsAndSections: Pair<List<String>, List<Pair<String, Flowable<List<String>>>>>): Flowable<List<StatisticsProgressModel>> {

        val completedIdList = completedIdsAndSections.first
        val sectionNames = mutableListOf<String>()
        val completedSectionIdFlowList = mutableListOf<Flowable<List<String>>>()

        completedIdsAndSections.second.forEach {
            var sectionName = it.first
            if (sectionName.isNullOrEmpty()) sectionName = ""
            sectionNames.add(sectionName)
            completedSectionIdFlowList.add(it.second)
        }

        // combineLatest first emits once every section stream has emitted, and then emits again
        // whenever any one of them emits.
        return Flowable.combineLatest(
            completedSectionIdFlowList.toTypedArray(),
            CollectedSectionsCombiner)
            .map(StoryProgressModelMapper(sectionNames, completedIdList))
    }
}
