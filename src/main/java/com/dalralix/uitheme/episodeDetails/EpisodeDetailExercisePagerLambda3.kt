/*
 * Wraps exercisePagerContent as a three-argument function object and forwards the padding, the
 * current Composer and the changed-flag mask without alteration.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3

internal class EpisodeDetailExercisePagerLambda3 : Function3<PaddingValues, Composer, Int, Unit> {
  override fun invoke(padding: PaddingValues, composer: Composer, changed: Int){
    exercisePagerContent(padding, composer, changed)
  }
}
