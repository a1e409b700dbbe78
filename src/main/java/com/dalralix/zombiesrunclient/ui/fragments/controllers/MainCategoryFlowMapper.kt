/*
 * Ignores the incoming Boolean and switches to the repository's stream of main mission categories.
 * PrimaryCategoryMapper wraps each emitted MissionCategories as a PrimaryCategory.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategory

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class MainCategoryFlowMapper(
        val environment: Environment):
        Function<Boolean, Flowable<PrimaryCategory>> {
    override fun apply(t: Boolean): Flowable<PrimaryCategory> {
        return environment.contentManager.missionCategoriesRepository.mainMissionCategories.map(PrimaryCategoryMapper)
    }
}
