/*
 * Stateless no-argument callback that only delegates to episodeDetailScreenLambda46 on each call.
 */
package com.dalralix.episodedetail

class EpisodeDetailScreenLambda46 : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda46()
}
