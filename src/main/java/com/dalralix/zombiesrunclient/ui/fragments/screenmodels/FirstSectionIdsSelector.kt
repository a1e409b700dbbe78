/*
 * Returns the first id list, or an empty list when there are none.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

object FirstSectionIdsSelector : io.reactivex.functions.Function<List<List<String>>, List<String>> {
    override fun apply(idLists: List<List<String>>): List<String> {
        return idLists.firstOrNull() ?: emptyList()
    }
}
