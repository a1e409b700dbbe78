package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.MutableState

// Passes the captured callback and state to the lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda19(
  val onSelect: Function1<*, *>,
  val state: MutableState<*>,
) : Function0<Any?> {
  /**
   * The state object is passed rather than its value. The onSelect argument is chosen by the body.
   */
  override operator fun invoke(): Any? =
    EpisodeDetailsKt.`$r8$lambda$I_TQNdWpkmvCFQwny4AbQAKjEjQ`(this.onSelect, this.state)
}
