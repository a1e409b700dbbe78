/*
 * Wraps a bitmap and anchor fixed at construction; every read returns them unchanged, and the
 * bitmap may be null.
 */
package com.dalralix.zombiesrunclient.base.layers

import com.dalralix.base.old.layers.Asset

import android.graphics.Bitmap
import android.graphics.PointF

class BitmapAsset(private val mBitmap: Bitmap?, private val mAnchor: PointF) : Asset {

    override val bitmap: Bitmap? get() = mBitmap

    override val anchor: PointF get() = mAnchor
}
