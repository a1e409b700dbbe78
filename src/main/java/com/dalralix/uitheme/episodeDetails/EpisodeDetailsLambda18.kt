package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.MutableState

// Passes the captured state to the lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda18(
  val state: MutableState<*>,
) : Function0<Any?> {
  /**
   * The state object is passed rather than its value, so later writes stay visible.
   */
  override operator fun invoke(): Any? =
    EpisodeDetailsKt.`$r8$lambda$NfOGofkbbVLuMc5JJxCw_E4jnG4`(this.state)
}
