/*
 * Builds a new PrimaryCategory from the primaryCategoryData of each MissionCategories value.
 * MainCategoryFlowMapper uses it on the main category stream.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories
import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategory

import io.reactivex.functions.Function

internal object PrimaryCategoryMapper: Function<MissionCategories, PrimaryCategory> {
    override fun apply(t: MissionCategories): PrimaryCategory {
        return PrimaryCategory(t.primaryCategoryData)
    }
}
