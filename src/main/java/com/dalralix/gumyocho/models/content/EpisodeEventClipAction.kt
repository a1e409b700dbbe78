/*
 * Holds a clip action for an episode event: the shared EpisodeEventAction fields, a localized clip
 * and title, and nullable extras.
 */
package com.dalralix.gumyocho.models.content

data class EpisodeEventClipAction(
    override val id: String,
    override val channel: EpisodeEventActionChannel,
    override val episode: Identifier.NcsDocument,
    val clip: LocalizedAsset,
    val title: LocalizedString,
    val titleNoSpoilers: LocalizedString?,
    val summary: LocalizedString?,
    val exercise: Identifier.NcsDocument?,
    val shortCode: String?
) : EpisodeEventAction
