/*
 * Wraps another no-argument callback so that episodeDetailScreenLambda40 receives it when invoked.
 */
package com.dalralix.episodedetail

class EpisodeDetailScreenLambda40(val onTopRated: Function0<Unit>) : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda40(onTopRated)
}
