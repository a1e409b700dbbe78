package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer

// Passes the captured callbacks to the composable lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda26(
  val onDismiss: () -> Unit,
  val onSelect: Function1<*, *>,
) : Function2<Composer?, Int, Any?> {
  /**
   * Both callbacks are fixed at construction. The composer and change mask come from each call.
   */
  override operator fun invoke(composer: Composer?, `$changed`: Int): Any? =
    EpisodeDetailsKt.`$r8$lambda$8muAaQlBZj9_g9PITTmmFOZ_6tA`(this.onDismiss, this.onSelect, composer, `$changed`)
}
