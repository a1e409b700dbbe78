package com.dalralix.uitheme.episodeDetails

// Passes the captured callback and the new text to the lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda10(
  val onValueChange: Function1<*, *>,
) : Function1<String, Any?> {
  /**
   * Every text value, including an empty string, reaches onValueChange's handler unfiltered.
   */
  override operator fun invoke(`it`: String): Any? =
    EpisodeDetailsKt.`$r8$lambda$YFzBDvZq0RMzSDCIMeukGuZN5nY`(this.onValueChange, `it`)
}
