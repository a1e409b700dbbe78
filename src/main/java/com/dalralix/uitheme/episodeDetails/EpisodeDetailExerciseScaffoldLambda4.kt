/*
 * Adapts exerciseScaffoldContent to a two-argument function object and passes the Composer and
 * changed flags straight through.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

internal class EpisodeDetailExerciseScaffoldLambda4 : Function2<Composer, Int, Unit>{
  override fun invoke(composer: Composer, changed: Int){
    exerciseScaffoldContent(composer, changed)
  }
}
