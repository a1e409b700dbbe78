/*
 * Holds fourteen values fixed at construction and replays them into one EpisodeDetailsKt function
 * each time it is invoked with a composer. No field is ever reassigned, so repeated invokes pass
 * the same captured arguments.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import com.dalralix.uitheme.ZrxTheme

// Re-invokes the composable in EpisodeDetailsKt with its captured arguments on recomposition.
class EpisodeDetailsLambda2(
  val theme: ZrxTheme,
  val modifier: Modifier,
  val number: Int,
  val firstText: String,
  val secondText: String,
  val thirdText: String,
  val annotatedText: AnnotatedString,
  val firstFlag: Boolean,
  val firstCallback: Function1<*, *>,
  val secondFlag: Boolean,
  val secondCallback: Function1<*, *>,
  val changed: Int,
  val changed1: Int,
  val defaults: Int,
) : Function2<Composer?, Int, Any?> {
  /**
   * The argument order must match the target's parameter list: eleven content values, then the
   * three captured ints, then the call-time composer and flag int.
   */
  override operator fun invoke(composer: Composer?, `$changed`: Int): Any? =
    EpisodeDetailsKt.`$r8$lambda$sgptLn9qdkAaP527Q5lEjbDmdCE`(
      this.theme,
      this.modifier,
      this.number,
      this.firstText,
      this.secondText,
      this.thirdText,
      this.annotatedText,
      this.firstFlag,
      this.firstCallback,
      this.secondFlag,
      this.secondCallback,
      this.changed,
      this.changed1,
      this.defaults,
      composer,
      `$changed`,
    )
}
