package com.dalralix.uitheme.episodeDetails

// Passes the text to the capture-free lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda14 : Function1<String, Any?> {
  /**
   * Holds no fields. Each text value, empty included, is forwarded unchanged.
   */
  override operator fun invoke(`it`: String): Any? =
    EpisodeDetailsKt.`$r8$lambda$BQS1ni2dJu7LWOPj6DwDkDP_rbg`(`it`)
}
