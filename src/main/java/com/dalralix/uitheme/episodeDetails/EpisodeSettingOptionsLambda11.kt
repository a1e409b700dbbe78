/*
 * Holds switch data and hands it to episodeSettingsSwitchAction each time the no-argument function
 * is invoked.
 */
package com.dalralix.uitheme.episodeDetails

class EpisodeSettingOptionsLambda11(
    val data: EpisodeSettingsSwitchData,
) : Function0<Unit> {
    override operator fun invoke() {
        episodeSettingsSwitchAction(data)
    }
}
