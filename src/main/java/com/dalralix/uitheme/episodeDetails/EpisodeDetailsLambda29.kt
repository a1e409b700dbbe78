package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import com.dalralix.uitheme.ZrxTheme

// Re-invokes the composable in EpisodeDetailsKt with its captured arguments on recomposition.
class EpisodeDetailsLambda29(
  val theme: ZrxTheme,
  val rows: List<*>,
  val changed: Int,
) : Function2<Composer?, Int, Any?> {
  /**
   * The rows list and original change flags are fixed at construction. The composer and mask come
   * from the current recomposition.
   */
  override operator fun invoke(composer: Composer?, `$changed`: Int): Any? =
    EpisodeDetailsKt.`$r8$lambda$_Msn1hUAY0f5JpXBe6TCczdVJec`(this.theme, this.rows, this.changed, composer, `$changed`)
}
