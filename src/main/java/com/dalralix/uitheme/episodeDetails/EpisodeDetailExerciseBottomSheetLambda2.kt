/*
 * Adapts exerciseBottomSheetContent to a two-argument function object and forwards the Composer
 * and changed flags exactly as received.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

internal class EpisodeDetailExerciseBottomSheetLambda2 : Function2<Composer, Int, Unit>{
  override fun invoke(composer: Composer, changed: Int){
    exerciseBottomSheetContent(composer, changed)
  }
}
