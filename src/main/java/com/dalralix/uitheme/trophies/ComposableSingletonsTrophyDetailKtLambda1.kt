/*
 * Exposes ComposableSingletonsTrophyDetail.lambda1 as a Function5 that takes the image slot
 * arguments (modifier, scale and alignment) plus the Compose Composer and changed flags.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import kotlin.jvm.functions.Function5

internal class ComposableSingletonsTrophyDetailKtLambda1 : Function5<Modifier, ContentScale, Alignment, Composer, Int, Unit> {
  override fun invoke(
    modifier: Modifier,
    scale: ContentScale,
    alignment: Alignment,
    composer: Composer,
    changed: Int
  ) {
    // Passes all five arguments through unchanged and in the same order, and invoke returns Unit.
    ComposableSingletonsTrophyDetail.lambda1(modifier, scale, alignment, composer,
        changed)
  }
}
