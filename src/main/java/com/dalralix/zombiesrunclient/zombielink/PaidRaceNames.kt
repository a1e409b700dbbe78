package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.zombiesrunclient.zombielink.transport.RaceEntryInfo
import io.reactivex.functions.Function

/**
 * From an input list of race entry info objects, return a strings
 * list of the names of the races that have been entered and paid
 * for.
 *
 */
internal object PaidRaceNames : Function<List<RaceEntryInfo>, List<String>> {
    override fun apply(races: List<RaceEntryInfo>): List<String> {
        // Unpaid entries are dropped and input order is kept; an empty list gives an empty list.
        return races.filter { it.hasPaid() }.map { it.race }
    }

}
