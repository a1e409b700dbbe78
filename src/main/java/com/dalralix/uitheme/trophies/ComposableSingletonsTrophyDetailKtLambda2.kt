/*
 * Wraps ComposableSingletonsTrophyDetail.lambda2 as a Function3 that takes content-slot
 * PaddingValues along with a Composer and changed flags.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer

import kotlin.jvm.functions.Function3

internal class ComposableSingletonsTrophyDetailKtLambda2 : Function3<PaddingValues, Composer, Int, Unit> {
  override fun invoke(
    paddingValues: PaddingValues,
    composer: Composer,
    changed: Int
  ) {
    // Forwards all three arguments unchanged.
    ComposableSingletonsTrophyDetail.lambda2(paddingValues, composer, changed)
  }
}
