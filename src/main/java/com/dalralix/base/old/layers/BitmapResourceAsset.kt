/*
 * Asset that loads its bitmap synchronously from a BitmapResource on every read of bitmap.
 */
package com.dalralix.base.old.layers

import android.graphics.Bitmap
import android.graphics.PointF

import com.dalralix.base.old.utils.BitmapResource

class BitmapResourceAsset(val bitmapResource: BitmapResource, override val anchor: PointF) : Asset {
  override val bitmap: Bitmap? get() = bitmapResource.getBitmapSynchronously()
}
