/*
 * Holds info data and passes it to episodeSettingsInfoAction whenever the no-argument function is
 * invoked.
 */
package com.dalralix.uitheme.episodeDetails

class EpisodeSettingOptionsLambda21(
    val data: EpisodeSettingsInfoData,
) : Function0<Unit> {
    override operator fun invoke() {
        episodeSettingsInfoAction(data)
    }
}
