package com.dalralix.uitheme.episodeDetails

// Runs the capture-free lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda22 : Function0<Any?> {
  /**
   * Holds no fields, so every instance behaves the same and one can be reused.
   */
  override operator fun invoke(): Any? =
    EpisodeDetailsKt.`$r8$lambda$OB6jbGgyYK_gr0TsMOmHg_lO3pg`()
}
