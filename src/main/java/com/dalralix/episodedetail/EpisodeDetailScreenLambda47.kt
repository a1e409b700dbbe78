/*
 * Stateless no-argument callback that only delegates to episodeDetailScreenLambda47 on each call.
 */
package com.dalralix.episodedetail

class EpisodeDetailScreenLambda47 : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda47()
}
