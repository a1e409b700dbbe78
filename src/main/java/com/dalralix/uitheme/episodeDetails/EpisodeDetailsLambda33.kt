package com.dalralix.uitheme.episodeDetails

// Passes the captured callback to the lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda33(
  val onActionClick: () -> Unit,
) : Function0<Any?> {
  /**
   * Takes no arguments. onActionClick runs only if and when the body calls it.
   */
  override operator fun invoke(): Any? =
    EpisodeDetailsKt.`$r8$lambda$VVe1kbddXd_p5_d9F4XP2SctTlE`(this.onActionClick)
}
