/*
 * Decides whether a list of resolved buildings includes a given structure at or above a minimum
 * level, parsing an identifier of the form structureId:level.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites

import android.util.Log

import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding

object StructuresBuiltChecker {

    private val TAG = StructuresBuiltChecker::class.java.simpleName

    fun baseContainsBuilding(buildings: List<ResolvedBuilding>, identifier: String) : Boolean {
        // Split on ":" and drop trailing empty components
        val components = identifier.split(":".toRegex()).let { split ->
            if(split.isNotEmpty()) {
                // Walks backward from the end and stops at the last non-empty component. For
                // "farm:2:" the split is [farm, 2, ""], the walk stops on index 1, and take(2)
                // keeps [farm, 2].
                val iterator = split.listIterator(split.size)
                if(iterator.hasPrevious()) {
                    do {
                        val v = iterator.previous()
                        if(v.isNotEmpty()) {
                            break
                        }
                    } while(iterator.hasPrevious())
                    split.take(iterator.nextIndex() + 1)
                } else {
                    emptyList()
                }
            } else {
                emptyList()
            }
        }

        if(components.size == 2) {
            val itemIdentifier = components[0]
            // A non-numeric level throws NumberFormatException here rather than returning false.
            val minLevel = components[1].toInt()
            buildings.forEach {
                val level = it.currentLevel
                // Returns on the first building that matches both the identifier and the level.
                // Higher levels also count, so farm at level 3 satisfies "farm:2".
                if(it.structure.identifier == itemIdentifier && level >= minLevel) {
                    return true
                }
            }
        } else {
            // Any component count other than two, such as "farm" or "farm:2:x", is logged, and the
            // check returns false.
            Log.e(TAG, "Missing components in  StructuresBuilt identifier $identifier")
        }

        return false
    }

}
