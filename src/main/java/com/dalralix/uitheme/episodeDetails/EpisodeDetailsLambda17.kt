package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.MutableState

// Passes the captured values to the lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda17(
  val button: EpisodeActionButton,
  val actions: List<*>,
  val state: MutableState<*>,
) : Function0<Any?> {
  /**
   * The state object is passed rather than a snapshot of its value, alongside this button and the
   * list.
   */
  override operator fun invoke(): Any? =
    EpisodeDetailsKt.`$r8$lambda$55f0_DVMMlGMgTAIQrNwkfRA2Ps`(this.button, this.actions, this.state)
}
