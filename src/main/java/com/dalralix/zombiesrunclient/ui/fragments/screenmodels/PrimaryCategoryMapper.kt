/*
 * Builds a PrimaryCategory from the primary category data of a MissionCategories value. It does
 * nothing besides call that constructor.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories
import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategory

object PrimaryCategoryMapper : io.reactivex.functions.Function<MissionCategories, PrimaryCategory> {
    override fun apply(categories: MissionCategories): PrimaryCategory {
        return PrimaryCategory(categories.primaryCategoryData)
    }
}
