/*
 * Carries loaded progress into the event queue as three sets of completion and decision
 * identifiers.
 */
package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.models.content.Identifier

class LoadedProgress(
    val completedEpisodes: Set<Identifier.NcsDocument>,
    val completedScenes: Set<String>,
    val episodeDecisions: Set<String>
) : EventQueueActions
