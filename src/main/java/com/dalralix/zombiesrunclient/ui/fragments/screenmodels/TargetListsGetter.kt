/*
 * Reads the targetLists of a PrimaryCategory as a plain mapping step, and its List<Target> output
 * matches the input that TargetListIdentifiers takes.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategory
import com.dalralix.zombiesrunclient.content.missioncategories.Target

import io.reactivex.functions.Function

object TargetListsGetter : Function<PrimaryCategory, List<Target>> {

    override fun apply(category: PrimaryCategory): List<Target> {
        return category.targetLists
    }
}
