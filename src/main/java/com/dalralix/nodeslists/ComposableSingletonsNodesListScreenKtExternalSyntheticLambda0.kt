package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Forwards (Modifier, Composer, Int) to the generated composable singleton lambda.
internal class `ComposableSingletons$NodesListScreenKt$$ExternalSyntheticLambda0` : Function3<Any?, Any?, Any?, Any?> {
  /**
   * Casts throw if arguments arrive in another order or type; p2 must be a non-null Int.
   */
  override fun invoke(
    p0: Any?,
    p1: Any?,
    p2: Any?,
  ): Any? = `ComposableSingletons$NodesListScreenKt`.`$r8$lambda$CGZzQNIiRUAkpgsjKZII_bPZH40`(
    p0 as Modifier,
    p1 as Composer,
    p2 as Int,
  )
}
