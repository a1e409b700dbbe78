/*
 * Joins a list of string lists into one read-only list, keeping their order and any duplicates. An
 * empty input gives an empty list.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.functions.Function

object FlattenIdLists : Function<List<List<String>>, List<String>> {
    override fun apply(listOfLists: List<List<String>>): List<String> {
        val missionIdList = mutableListOf<String>()
        listOfLists.forEach {
            missionIdList.addAll(it)
        }
        return missionIdList.toList()
    }
}
