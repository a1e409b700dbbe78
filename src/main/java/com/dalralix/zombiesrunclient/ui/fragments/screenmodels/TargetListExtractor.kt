/*
 * Returns the target lists of a secondary category, or an empty list when that field is null, so
 * later steps never receive null.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.missioncategories.SecondaryCategory
import com.dalralix.zombiesrunclient.content.missioncategories.Target

object TargetListExtractor : io.reactivex.functions.Function<SecondaryCategory?, List<Target>> {
    override fun apply(category: SecondaryCategory): List<Target> {
        return category.targetLists ?: emptyList()
    }
}
