/*
 * Forwards each ModalBottomSheetValue it receives to exerciseSheetStateChanged, so it can serve
 * where a one-argument sheet-value callback is expected.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.material.ModalBottomSheetValue
import kotlin.jvm.functions.Function1

internal class EpisodeDetailExerciseSheetStateLambda0 : Function1<ModalBottomSheetValue, Unit> {
  override fun invoke(value: ModalBottomSheetValue){
    exerciseSheetStateChanged(value)
  }
}
