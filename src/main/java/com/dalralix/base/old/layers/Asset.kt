/*
 * Anything drawable on a layer: an optional bitmap plus its anchor point.
 */
package com.dalralix.base.old.layers

import android.graphics.Bitmap
import android.graphics.PointF

interface Asset {
  val bitmap: Bitmap?
  val anchor: PointF
}
