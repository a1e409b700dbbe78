package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.AnnotatedString

// Passes the captured text to the row lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda1(
  val text: AnnotatedString,
) : Function3<RowScope, Composer?, Int, Any?> {
  /**
   * A new AnnotatedString needs a new instance, since the text is captured once. The row scope
   * comes from each call.
   */
  override operator fun invoke(
    row: RowScope,
    composer: Composer?,
    changed: Int,
  ): Any? = EpisodeDetailsKt.`$r8$lambda$rMLfqkwDxl2zbRU_ef_s00ziqeU`(this.text, row, composer, changed)
}
