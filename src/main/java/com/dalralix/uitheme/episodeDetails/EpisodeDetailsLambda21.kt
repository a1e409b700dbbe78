package com.dalralix.uitheme.episodeDetails

// Passes the captured callback to the lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda21(
  val onAnswerClick: () -> Unit,
) : Function0<Any?> {
  /**
   * Takes no arguments. onAnswerClick runs only if and when the body calls it.
   */
  override operator fun invoke(): Any? =
    EpisodeDetailsKt.`$r8$lambda$oRbPi9vu0kc5N6jvnYwXuF_yseo`(this.onAnswerClick)
}
