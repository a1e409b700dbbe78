/*
 * Stores a theme, a map, two callbacks and an int, and hands them unchanged to one
 * EpisodeDetailsKt function on every invoke.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import com.dalralix.uitheme.ZrxTheme

// Re-invokes the composable in EpisodeDetailsKt with its captured arguments on recomposition.
class EpisodeDetailsLambda28(
  val theme: ZrxTheme,
  val spoilersByEpisode: Map<*, *>,
  val onSelect: Function1<*, *>,
  val onDismiss: () -> Unit,
  val changed: Int,
) : Function2<Composer?, Int, Any?> {
  /**
   * The captured int goes before the call-time composer, which keeps it apart from the fresh
   * `$changed` value passed last.
   */
  override operator fun invoke(composer: Composer?, `$changed`: Int): Any? =
    EpisodeDetailsKt.`$r8$lambda$6lBvDZdhLnmgfdJ4r4wXz5QrEqk`(
      this.theme,
      this.spoilersByEpisode,
      this.onSelect,
      this.onDismiss,
      this.changed,
      composer,
      `$changed`,
    )
}
