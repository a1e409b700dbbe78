/*
 * Exposes a currency function taking a modifier and content scale, but no alignment, as a
 * Function4 value.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

class TrophiesCurrencyLambda2 : Function4<Modifier, ContentScale, Composer?, Int, Any?> {
  /**
   * Forwards all four arguments unchanged, in order, returning the target's result.
   */
  override operator fun invoke(
    p1: Modifier,
    p2: ContentScale,
    p3: Composer?,
    p4: Int,
  ): Any? = `ComposableSingletons$TrophiesCurrencyKt`.trophiesCurrencyLambda2(p1, p2, p3, p4)
}
