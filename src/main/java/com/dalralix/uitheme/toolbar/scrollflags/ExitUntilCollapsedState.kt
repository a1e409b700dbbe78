/*
 * Holds a collapsing-height scroll offset in Compose state, kept within 0 to rangeDifference. A
 * write moves the offset only while scrollTopLimitReached is true. internalConsumed then records
 * how much of the change was applied, and it is zero while the limit isn't reached. The companion
 * Saver writes the height bounds and the offset to a map and rebuilds the state from them.
 */
package com.dalralix.uitheme.toolbar.scrollflags

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.setValue
import kotlin.ranges.IntRange

/** Stores the state for an [exitUntilCollapsed] scroll offset */
class ExitUntilCollapsedState(
  heightRange: IntRange,
  scrollOffset: Float = 0f,
) : FixedScrollFlagState(heightRange = heightRange) {

  /**
   * The starting offset is clamped into range. For example, with a rangeDifference of 100, an
   * offset of 150 starts at 100.
   */
  protected override var internalScrollOffset by  mutableStateOf(
    scrollOffset.coerceIn(0f, rangeDifference)
  )
  override var scrollOffset: Float
    get() = internalScrollOffset
    set(value) {
      if (scrollTopLimitReached) {
        val oldOffset = internalScrollOffset
        internalScrollOffset = value.coerceIn(0f, rangeDifference)
        // Consumed is the old offset minus the new one. With a rangeDifference of 50, going from
        // 40 to a requested 70 clamps to 50 and gives -10.
        internalConsumed = oldOffset - internalScrollOffset
      } else {
        // The offset stays where it is, and nothing is reported as consumed.
        internalConsumed = 0f
      }
    }

  /**
   * The map keys must match between save and restore, because restore casts each value back to Int
   * or Float.
   */
  companion object {
    /** The default [Saver] implementation for [ExitUntilCollapsedState]. */
    val Saver: Saver<ExitUntilCollapsedState, Any> =
      mapSaver(
        save = {
          mapOf(
            "MinHeight" to it.minHeight,
            "MaxHeight" to it.maxHeight,
            "ScrollOffset" to it.scrollOffset
          )
        },
        restore = {
          ExitUntilCollapsedState(
            heightRange = IntRange(it["MinHeight"] as Int, it["MaxHeight"] as Int),
            scrollOffset = it["ScrollOffset"] as Float
          )
        }
      )
  }
}
