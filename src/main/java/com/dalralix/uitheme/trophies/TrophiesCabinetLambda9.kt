/*
 * Exposes a cabinet function taking only a composer and an int as a Function2 value.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composer

class TrophiesCabinetLambda9 : Function2<Composer?, Int, Any?> {
  override operator fun invoke(p1: Composer?, p2: Int): Any? =
      `ComposableSingletons$TrophiesCabinetKt`.trophiesCabinetLambda9(p1, p2)
}
