package com.dalralix.uitheme.toolbar.scrollflags

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dalralix.uitheme.toolbar.ToolbarState

/**
 * A toolbar that shrinks from the top of [heightRange] to its bottom as the content scrolls by
 * [scrollOffset]. Subclasses decide how a scroll moves the offset and what it consumes.
 */
abstract class ScrollFlagState(heightRange: IntRange) : ToolbarState {
  val minHeight = heightRange.first
  val maxHeight = heightRange.last
  protected val rangeDifference = (maxHeight - minHeight).toFloat()

  protected abstract var internalScrollOffset: Float
  protected var internalConsumed by mutableStateOf(0f)

  final override val height: Float
    get() = (maxHeight - scrollOffset).coerceIn(minHeight.toFloat(), maxHeight.toFloat())

  /** 1 when the toolbar is at its full height, 0 when collapsed. */
  final override val progress: Float
    get() = if (rangeDifference == 0f) 1f else 1 - (maxHeight - height) / rangeDifference

  final override val consumed: Float
    get() = internalConsumed

  override var scrollTopLimitReached: Boolean by mutableStateOf(true)
}
