/*
 * Sealed episode action contract: id, channel and episode document identifier.
 */
package com.dalralix.gumyocho.models.content

sealed interface EpisodeEventAction {
    val id: String
    val channel: EpisodeEventActionChannel
    val episode: Identifier.NcsDocument
}
