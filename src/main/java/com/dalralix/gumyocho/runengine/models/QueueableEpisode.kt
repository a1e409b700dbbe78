/*
 * Bundles an episode with its start condition, optional advert, audio assets and saved progress.
 * Resuming requires a ResumeEpisode or ContinueRadioEpisode condition plus unfinished actions in
 * the current playthrough; the asset map and the resume check are each computed once, lazily.
 */
package com.dalralix.gumyocho.runengine.models

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsAdvert
import com.dalralix.gumyocho.models.content.NcsAsset
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord

data class QueueableEpisode(
    val episode: NcsEpisode,
    val startCondition: EpisodeStartCondition,
    val advert: NcsAdvert?,
    val audioAssets: Set<NcsAsset>,
    val episodeProgress: GycMissionProgressRecord?,
) {
    /**
     * If two assets share an identifier, the one later in set iteration order wins.
     */
    val audioAssetMap: Map<Identifier.NcsAsset, NcsAsset> by lazy { audioAssets.associateBy { it.identifier } }

    // Resumable only when some event action has not yet been completed in this playthrough.
    private val canResume: Boolean by lazy {
        // RestartOnly, absent progress, or nothing completed yet all mean starting fresh.
        if (episode.startBehavior == NcsEpisode.StartBehavior.RestartOnly) return@lazy false
        val progress = episodeProgress ?: return@lazy false
        if (progress.actionIdsCompletedInPlaythrough.isEmpty()) return@lazy false

        // Null events or null action lists count as nothing left to do.
        episode.events
            ?.mapNotNull { event ->
                event
                    .actions
                    ?.filter { action -> !progress.actionIdsCompletedInPlaythrough.contains(action.id) }
            }
            ?.flatten()
            ?.isNotEmpty()
            ?: false
    }

    val shouldResume: Boolean get() =
        (startCondition is ResumeEpisode || startCondition is ContinueRadioEpisode) && canResume
}
