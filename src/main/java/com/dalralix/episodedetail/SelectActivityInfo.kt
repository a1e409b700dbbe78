/*
 * Resolves the identifier of an ActivityInfoSelected action to an NcsExercise document and wraps
 * it in DidSelectActivityInfo, or returns DoNothing when nothing is found.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.NcsExercise

internal suspend fun NcsDocumentRepository.selectActivityInfo(action: EpisodeDetailAction): EpisodeDetailAction {

    // The cast throws for any other action type.
    val selectedIdentifier: NcsExercise? =
        selectSuspending((action as EpisodeDetailAction.ActivityInfoSelected).identifier)
            ?.let {
                require(it is NcsExercise) { "Requested document not of type: ${NcsExercise::class.qualifiedName}" }
                it
            }

    return selectedIdentifier
        ?.let { EpisodeDetailAction.DidSelectActivityInfo(it) }
        ?: EpisodeDetailAction.DoNothing
}
