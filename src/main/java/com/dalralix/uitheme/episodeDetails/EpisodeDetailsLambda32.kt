/*
 * Stores a theme, a modifier, a list and two ints, and on each invoke forwards them with the
 * supplied composer to one EpisodeDetailsKt function.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.ZrxTheme

// Re-invokes the composable in EpisodeDetailsKt with its captured arguments on recomposition.
class EpisodeDetailsLambda32(
  val theme: ZrxTheme,
  val modifier: Modifier,
  val items: List<*>,
  val changed: Int,
  val defaults: Int,
) : Function2<Composer?, Int, Any?> {
  /**
   * The captured ints come before the call-time composer and flag, and this order must match the
   * target's parameters.
   */
  override operator fun invoke(composer: Composer?, `$changed`: Int): Any? =
    EpisodeDetailsKt.`$r8$lambda$G1TOxNgTcqpWkxCjw7F4lielm7E`(
      this.theme,
      this.modifier,
      this.items,
      this.changed,
      this.defaults,
      composer,
      `$changed`,
    )
}
