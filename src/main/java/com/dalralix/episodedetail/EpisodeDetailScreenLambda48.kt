/*
 * Stateless no-argument callback that only delegates to episodeDetailScreenLambda48 on each call.
 */
package com.dalralix.episodedetail

class EpisodeDetailScreenLambda48 : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda48()
}
