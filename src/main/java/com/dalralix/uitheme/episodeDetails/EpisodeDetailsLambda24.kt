package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer

// Passes the captured value to the composable lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda24(
  val tab: Int,
) : Function2<Composer?, Int, Any?> {
  /**
   * The tab index is copied in at construction. A different tab needs a new instance.
   */
  override operator fun invoke(composer: Composer?, `$changed`: Int): Any? =
    EpisodeDetailsKt.`$r8$lambda$8LmcqzPlQ5wddaMW5vOi96skWgg`(this.tab, composer, `$changed`)
}
