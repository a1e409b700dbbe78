/*
 * Adapts ComposableSingletonsTrophyDetail.lambda0 to a Function0 that takes no arguments and
 * returns Any.
 */
package com.dalralix.uitheme.trophies

import kotlin.jvm.functions.Function0

internal class ComposableSingletonsTrophyDetailKtLambda0 : Function0<Any> {
  override fun invoke(): Any = ComposableSingletonsTrophyDetail.lambda0()
}
