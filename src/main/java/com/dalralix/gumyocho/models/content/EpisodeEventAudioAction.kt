/*
 * Describes an episode event action that plays a localized audio clip on a channel, with a
 * ClipType that marks the clip's role.
 */
package com.dalralix.gumyocho.models.content

data class EpisodeEventAudioAction(
    override val id: String,
    override val channel: EpisodeEventActionChannel,
    override val episode: Identifier.NcsDocument,
    val clip: LocalizedAsset,
    val clipType: ClipType
) : EpisodeEventAction {
    enum class ClipType {
        PreviouslyOn, NextOn, Advert, Coda,
    }
}
