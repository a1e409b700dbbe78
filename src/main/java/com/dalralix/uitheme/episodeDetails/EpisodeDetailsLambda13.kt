package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.MutableState

// Passes the captured values to the lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda13(
  val decisions: List<*>,
  val data: EpisodeDecisionsData,
  val onSubmit: Function1<*, *>,
  val selection: MutableState<*>,
) : Function0<Any?> {
  /**
   * The selection state object is passed rather than its value, so the body can see changes made
   * after construction.
   */
  override operator fun invoke(): Any? =
    EpisodeDetailsKt.`$r8$lambda$_ZJ4hlMyObkl9_mR0DxLbuJDJF8`(this.decisions, this.data, this.onSubmit, this.selection)
}
