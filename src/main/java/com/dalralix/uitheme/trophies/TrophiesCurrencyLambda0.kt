package com.dalralix.uitheme.trophies

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer

/**
 * Wraps a currency singleton function taking padding values as a Function3 value.
 */
class TrophiesCurrencyLambda0 : Function3<PaddingValues, Composer?, Int, Any?> {
  /**
   * Passes padding, composer and int through unchanged, in order.
   */
  override operator fun invoke(p1: PaddingValues, p2: Composer?, p3: Int): Any? =
      `ComposableSingletons$TrophiesCurrencyKt`.trophiesCurrencyLambda0(p1, p2, p3)
}
