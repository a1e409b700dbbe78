package com.dalralix.episodedetail

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.models.ZrxMainDestination

/**
 * Yields a lightbox navigation for the episode banner, or DoNothing when no document matches.
 */
internal suspend fun episodeNavigationAction(
    ncsDocumentRepository: NcsDocumentRepository,
    reducer: EpisodeDetailReducer
): EpisodeDetailAction {
    // Grab the document ID; this throws if it hasn't been initialized yet.
    val documentIdentifier = reducer.episodeIdentifier

    // Attempt to grab a matching NCS document; a document of another type is an error.
    val episode = ncsDocumentRepository.selectSuspending(documentIdentifier)?.let { document ->
        require(document is NcsEpisode) {
            "Requested document not of type: ${NcsEpisode::class.qualifiedName}"
        }
        // The require smart-casts the document to NcsEpisode; a document of another type throws
        // IllegalArgumentException instead of yielding DoNothing.
        document
    }

    // If we didn't find it, there's nothing to navigate to.
    if (episode != null) {
        // Show the episode banner in the lightbox screen.
        return EpisodeDetailAction.NavigateToDestination(
            destinationRoute = ZrxMainDestination.LightboxScreen(imageId = episode.banner.ref)
        )
    }

    // If the episode didn't exist, do nothing.
    return EpisodeDetailAction.DoNothing
}
