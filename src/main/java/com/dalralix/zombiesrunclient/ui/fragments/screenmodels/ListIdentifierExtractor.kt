/*
 * Maps targets to their list identifiers and drops targets whose identifier is null, so the output
 * can be shorter than the input.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.missioncategories.Target

object ListIdentifierExtractor : io.reactivex.functions.Function<List<Target>, List<String>> {
    override fun apply(targets: List<Target>): List<String> {
        return targets.mapNotNull { it.listIdentifier }
    }
}
