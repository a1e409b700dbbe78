package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer

// Passes the captured list to the composable lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda15(
  val chips: List<*>,
) : Function2<Composer?, Int, Any?> {
  /**
   * The chips list is fixed at construction. The change mask is forwarded untouched.
   */
  override operator fun invoke(composer: Composer?, `$changed`: Int): Any? =
    EpisodeDetailsKt.`$r8$lambda$ktZGaFi_6hr3RY07jIY4TMMVg60`(this.chips, composer, `$changed`)
}
