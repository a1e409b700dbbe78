/*
 * Captures padding at construction and passes it first to exerciseColumnContent, followed by the
 * column scope, Composer and changed flags given at each call.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3

internal class EpisodeDetailExerciseColumnLambda1(
  val values: PaddingValues,
  ) : Function3<ColumnScope, Composer, Int, Unit>{
  /**
   * Every call reuses the captured padding, so different padding needs a new instance.
   */
  override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
    exerciseColumnContent(values, scope, composer, changed)
  }
}
