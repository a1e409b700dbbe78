package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer

// Re-invokes the composable in EpisodeDetailsKt with its captured flags on recomposition.
class EpisodeDetailsLambda30(
  val changed: Int,
) : Function2<Composer?, Int, Any?> {
  /**
   * Only the original change flags are captured. The composer and mask come from each
   * recomposition.
   */
  override operator fun invoke(composer: Composer?, `$changed`: Int): Any? =
    EpisodeDetailsKt.`$r8$lambda$_juFUuHbGjxdJ4XDGp1J1vUC_1g`(this.changed, composer, `$changed`)
}
