/*
 * Exposes a cabinet function whose first parameter is a RowScope as a Function3 value.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

class TrophiesCabinetLambda7 : Function3<RowScope, Composer?, Int, Any?> {
  /**
   * Forwards scope, composer and int unchanged, in order.
   */
  override operator fun invoke(p1: RowScope, p2: Composer?, p3: Int): Any? =
      `ComposableSingletons$TrophiesCabinetKt`.trophiesCabinetLambda7(p1, p2, p3)
}
