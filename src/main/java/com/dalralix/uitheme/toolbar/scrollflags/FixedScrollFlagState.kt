package com.dalralix.uitheme.toolbar.scrollflags

import kotlin.ranges.IntRange

/**
 * Defines a fixed [ScrollFlagState] which doesn't alter the offset of the content it's attached to.
 */
abstract class FixedScrollFlagState(heightRange: IntRange) : ScrollFlagState(heightRange) {

  /**
   * Final, so every subclass reports zero offset and never moves its content.
   */
  final override val offset: Float = 0f
}
