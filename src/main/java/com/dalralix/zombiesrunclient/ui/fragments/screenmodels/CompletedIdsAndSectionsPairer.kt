/*
 * Combines a list of completed ids and a list of string-keyed Flowables of id lists into one Pair,
 * as a BiFunction for zipping or combining two Rx streams.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

import kotlin.Pair

object CompletedIdsAndSectionsPairer :
    BiFunction<List<String>, List<Pair<String, Flowable<List<String>>>>, Pair<List<String>, List<Pair<String, Flowable<List<String>>>>>> {

    override fun apply(
        completedIdsList: List<String>,
        sectionDataListPair: List<Pair<String, Flowable<List<String>>>>
    ): Pair<List<String>, List<Pair<String, Flowable<List<String>>>>> {
        // Both lists are stored as given, and the inner Flowables are not subscribed here.
        return Pair(completedIdsList, sectionDataListPair)
    }
}
