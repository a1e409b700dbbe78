package com.dalralix.uitheme.episodeDetails

// Passes the captured callback to the lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda23(
  val onPlayClick: Function1<*, *>,
) : Function0<Any?> {
  /**
   * Takes no arguments itself, so the value handed to onPlayClick is decided by the body.
   */
  override operator fun invoke(): Any? =
    EpisodeDetailsKt.`$r8$lambda$_CS0rOYwaX6ukA9z_Q7bbjA4nQU`(this.onPlayClick)
}
