/*
 * Casts every element of a combineLatest value array to a string list, keeping array order.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.functions.Function

object CollectedSectionsCombiner : Function<Array<Any>, List<List<String>>> {
    override fun apply(outArray: Array<Any>): List<List<String>> {
        return outArray.map { it as List<String> }.toList()
    }
}
