/*
 * Extracts the list identifier of each Target, keeping order and duplicates, so an empty list
 * gives an empty list.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.missioncategories.Target

import io.reactivex.functions.Function

object TargetListIdentifiers : Function<List<Target>, List<String>> {

    override fun apply(targets: List<Target>): List<String> {
        return targets.map { target -> target.listIdentifier }
    }
}
