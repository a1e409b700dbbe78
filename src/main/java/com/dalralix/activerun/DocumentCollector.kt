/*
 * Narrows each episode-list item from an upstream flow to an NcsExercise, passing null through
 * unchanged.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsExercise

import kotlinx.coroutines.flow.FlowCollector

class DocumentCollector<T>(
    val that: FlowCollector<NcsExercise?>
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Non-null items that are not exercises throw IllegalArgumentException, and values that
        // are not NcsEpisodeListItem fail this cast.
        value as NcsEpisodeListItem?
        that.emit(
            if (value == null) null else (value as? NcsExercise) ?: throw IllegalArgumentException(
                "Requested document not of type: ${NcsExercise::class.qualifiedName}"
            )
        )
    }
}
