/*
 * Input to BaseLayerController: which asset to draw, where, at what width, and whether it is
 * enabled.
 */
package com.dalralix.base.old.layers

import android.graphics.PointF
import android.graphics.Rect

class AssetViewData @JvmOverloads constructor(
  val asset: Asset,
  val position: PointF,
  val gridRect: Rect,
  val expectedWidth: Float,
  val isEnabled: Boolean = true
)
