/*
 * Keeps eight values from construction, including a nullable selected index, and forwards them
 * with the call-time composer to one EpisodeDetailsKt function. The class itself adds no logic.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.ZrxTheme

// Re-invokes the composable in EpisodeDetailsKt with its captured arguments on recomposition.
class EpisodeDetailsLambda3(
  val theme: ZrxTheme,
  val modifier: Modifier,
  val items: List<*>,
  val selectedIndex: Int?,
  val onClick: Function1<*, *>,
  val onSelect: Function1<*, *>,
  val changed: Int,
  val defaults: Int,
) : Function2<Composer?, Int, Any?> {
  /**
   * selectedIndex is passed as stored, so a null reaches the target unchanged.
   */
  override operator fun invoke(composer: Composer?, `$changed`: Int): Any? =
    EpisodeDetailsKt.`$r8$lambda$6yo1RWwaTU36dl03fnBUAYF3uw8`(
      this.theme,
      this.modifier,
      this.items,
      this.selectedIndex,
      this.onClick,
      this.onSelect,
      this.changed,
      this.defaults,
      composer,
      `$changed`,
    )
}
