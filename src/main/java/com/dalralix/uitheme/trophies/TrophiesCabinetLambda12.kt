/*
 * Exposes a cabinet function taking a modifier, content scale and alignment as a Function5 value.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

class TrophiesCabinetLambda12 :
    Function5<Modifier, ContentScale, Alignment, Composer?, Int, Any?> {
  /**
   * Forwards all five arguments unchanged, in order, and returns the target's result.
   */
  override operator fun invoke(
    p1: Modifier,
    p2: ContentScale,
    p3: Alignment,
    p4: Composer?,
    p5: Int,
  ): Any? = `ComposableSingletons$TrophiesCabinetKt`.trophiesCabinetLambda12(p1, p2, p3, p4, p5)
}
