/*
 * Filters a mission's item list down to the items present in the unlocked set, keeping mission
 * order and duplicates; for example [a, b, c] with {c, a} gives [a, c].
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import io.reactivex.functions.BiFunction

private object UnlockedArtefactsCombiner : BiFunction<List<String>, Set<String>, ArrayList<String>> {
    @Throws(Exception::class)
    override fun apply(
        missionItems: List<String>,
        unlockedItems: Set<String>
    ): ArrayList<String> {
        val itemsToLoad = ArrayList<String>()
        for (item in missionItems) {
            if (unlockedItems.contains(item)) {
                itemsToLoad.add(item)
            }
        }
        return itemsToLoad
    }
}
