/*
 * A no-argument callback that stores a screen state, a view model, a goal type, game settings, an
 * episode and a float state holder, and hands all six to EpisodeDetailScreenKt when invoked.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableFloatState
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.playerdata.GoalSettingType
import com.dalralix.gumyocho.models.playerdata.GycGameSettings

/**
 * These fields are only read at invoke time, so the goal type, settings and episode used are the
 * ones given to the constructor, while the float holder shows its value at call time.
 */
class EpisodeDetailScreenKtLambda70(
    val state: EpisodeDetailState,
    val model: EpisodeDetailViewModel,
    val type: GoalSettingType,
    val settings: GycGameSettings,
    val episode: NcsEpisode,
    val state1: MutableFloatState
) : Function0<kotlin.Any> {
    override operator fun invoke(): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$RvJ1pyQfRqHAbjZRKrcYj5PkBBA`(
        state,
        model,
        type,
        settings,
        episode,
        state1
    )
}
