/*
 * Asset holding an already loaded bitmap and a fixed anchor.
 */
package com.dalralix.base.old.layers

import android.graphics.Bitmap
import android.graphics.PointF

class BitmapAsset(override val bitmap: Bitmap?, override val anchor: PointF) : Asset
