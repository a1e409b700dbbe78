package com.dalralix.uitheme.episodeDetails

// Runs the capture-free lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda12 : Function0<Any?> {
  /**
   * Holds no fields, so every instance behaves the same and one can be reused.
   */
  override operator fun invoke(): Any? =
    EpisodeDetailsKt.`$r8$lambda$kmzONNNWLDD2yvxKGsQQ9bfrx90`()
}
