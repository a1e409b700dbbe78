package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer

// Passes the captured map and callback to the composable lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda27(
  val spoilersByEpisode: Map<*, *>,
  val onSelect: Function1<*, *>,
) : Function2<Composer?, Int, Any?> {
  /**
   * The map and callback are fixed at construction. Pass a new instance when the map changes,
   * since it is not re-read.
   */
  override operator fun invoke(composer: Composer?, `$changed`: Int): Any? =
    EpisodeDetailsKt.`$r8$lambda$ixQ3psXcA0WjKfInAkJwrHAmFk0`(this.spoilersByEpisode, this.onSelect, composer, `$changed`)
}
