package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer

// Re-invokes the composable in EpisodeDetailsKt with its captured arguments on recomposition.
class EpisodeDetailsLambda34(
  val onEpisodeClick: () -> Unit,
  val changed: Int,
) : Function2<Composer?, Int, Any?> {
  /**
   * The callback and original change flags are fixed at construction. The composer and mask come
   * from each recomposition.
   */
  override operator fun invoke(composer: Composer?, `$changed`: Int): Any? =
    EpisodeDetailsKt.`$r8$lambda$SvoDgBwSsPrjV_TwuhJT4oTaFxc`(this.onEpisodeClick, this.changed, composer, `$changed`)
}
