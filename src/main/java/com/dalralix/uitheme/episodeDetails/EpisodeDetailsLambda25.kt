package com.dalralix.uitheme.episodeDetails

// Passes the captured callback to the lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda25(
  val onClick: Function1<*, *>,
) : Function0<Any?> {
  /**
   * Takes no arguments itself, so the value handed to onClick is decided by the body.
   */
  override operator fun invoke(): Any? =
    EpisodeDetailsKt.`$r8$lambda$iq2RjwuFd5ygOQxcdqv3cO6_mTc`(this.onClick)
}
