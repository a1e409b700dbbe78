/*
 * Exposes ComposableSingletonsTrophyDetail.lambda3 as a Function2 over a Composer and an Int of
 * changed flags, passing both straight through.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composer

import kotlin.jvm.functions.Function2

internal class ComposableSingletonsTrophyDetailKtLambda3 : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    ComposableSingletonsTrophyDetail.lambda3(composer, changed)
  }
}
