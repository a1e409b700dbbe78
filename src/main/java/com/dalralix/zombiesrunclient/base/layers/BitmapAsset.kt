package com.dalralix.zombiesrunclient.base.layers

import android.graphics.Bitmap
import android.graphics.PointF

/**
 * Returns the bitmap and anchor it was built with. A null bitmap is passed straight through.
 */
class BitmapAsset(private val mBitmap: Bitmap?, private val mAnchor: PointF) : Asset {

    override fun getBitmap(): Bitmap? = mBitmap

    override fun getAnchor(): PointF = mAnchor
}
