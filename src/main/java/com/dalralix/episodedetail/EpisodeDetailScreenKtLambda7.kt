/*
 * Adapts a Boolean callback by sending each value, after the view model and chase settings given
 * at construction, to an EpisodeDetailScreenKt function.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycChaseSettings

class EpisodeDetailScreenKtLambda7(
    val model: EpisodeDetailViewModel,
    val settings: GycChaseSettings
) : Function1<Boolean, kotlin.Any> {
    override operator fun invoke(
        it: Boolean
    ): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$UBafDnWFE8tZbcM8FTdS_dBRSds`(model, settings, it)
}
