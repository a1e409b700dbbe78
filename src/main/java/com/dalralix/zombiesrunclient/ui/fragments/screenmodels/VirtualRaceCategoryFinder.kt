/*
 * Finds the secondary category marked as a virtual race in a set of mission categories, in the
 * form of an RxJava Function.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories
import com.dalralix.zombiesrunclient.content.missioncategories.SecondaryCategory
import io.reactivex.functions.Function

internal object VirtualRaceCategoryFinder :
    Function<MissionCategories, SecondaryCategory?> {
    @Throws(Exception::class)
    override fun apply(missionCategories: MissionCategories): SecondaryCategory? {
        // Returns the first match in list order, or null when none matches or the list is empty.
        return missionCategories.getSecondaryCategories()
            .firstOrNull {
                it.missionType == MissionCategories.MissionCategoryType.VIRTUAL_RACE
            }
    }
}
