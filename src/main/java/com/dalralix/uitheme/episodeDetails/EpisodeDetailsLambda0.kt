package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

// Passes the captured content to the column lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda0(
  val content: Function2<*, *, *>,
) : Function3<ColumnScope, Composer?, Int, Any?> {
  /**
   * The column scope and composer come from the caller on each call. Only the content is fixed
   * when this object is built.
   */
  override operator fun invoke(
    column: ColumnScope,
    composer: Composer?,
    changed: Int,
  ): Any? = EpisodeDetailsKt.`$r8$lambda$SshaBvMR8F8R_FocDjgmduklt6M`(this.content, column, composer, changed)
}
